/*
 * Serves interaction reads through LocalCache, passing the matching remote call as a lambda, and
 * sends each change to the remote repository before updating the cache. Per-asset state is keyed
 * as actions:<id>, and the saved list is keyed as saved.
 */
package app.rendara.data.cache

import app.rendara.domain.assets.AssetSummary
import app.rendara.domain.assets.InteractionRepository
import app.rendara.domain.assets.InteractionState
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

internal class CachedInteractions(
    private val remote: InteractionRepository,
    private val cache: LocalCache,
) : InteractionRepository {
    override suspend fun saved(): List<AssetSummary> =
        cache.read("saved", typeOf<List<AssetSummary>>().javaType) { remote.saved() }

    override suspend fun state(id: String): InteractionState =
        cache.read("actions:$id", typeOf<InteractionState>().javaType) { remote.state(id) }

    override suspend fun change(id: String, action: String, active: Boolean): InteractionState {
        cache.requireOnline()
        val updated = remote.change(id, action, active)
        // Only the save action can alter the saved list, so other actions leave that entry in
        // place.
        if (action == "save") cache.invalidate("saved")
        cache.invalidate("selection:")
        // The server's returned state is stored under the same key and type that state(id) reads.
        cache.put("actions:$id", typeOf<InteractionState>().javaType, updated)
        return updated
    }
}
