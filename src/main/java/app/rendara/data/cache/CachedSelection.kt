/*
 * Wraps a SelectionRepository with LocalCache behind the same interface. Reads build keys from
 * their arguments under two prefixes, selection: and xstocks:. Each mutation first calls
 * requireOnline, then the remote, then invalidates the key prefixes whose data it may change. Risk
 * assessment in CachedRisk also invalidates selection:.
 */
package app.rendara.data.cache

import app.rendara.domain.assets.InteractionState
import app.rendara.domain.assets.SelectionPage
import app.rendara.domain.assets.SelectionRepository
import app.rendara.domain.assets.XStockPage
import app.rendara.domain.assets.XStockSelection
import app.rendara.domain.assets.XStockSuggestion
import app.rendara.domain.assets.XStockVenue
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

/**
 * Selection: feed/catalog/venues reads go through the cache; mutations are
 * online-only and invalidate affected keys so the next read revalidates.
 */
class CachedSelection(private val remote: SelectionRepository, private val cache: LocalCache) : SelectionRepository {
    override suspend fun feed(cursor: String?): SelectionPage =
        cache.read("selection:${cursor.orEmpty()}", typeOf<SelectionPage>().javaType) { remote.feed(cursor) }
    /**
     * Reads that are not forced accept entries up to 15 minutes (900,000 ms) old.
     */
    override suspend fun xstocks(forceRefresh: Boolean): XStockSelection =
        // A max age of -1 forces a refresh.
        cache.readFresh(
            "selection:xstocks",
            typeOf<XStockSelection>().javaType,
            if (forceRefresh) -1L else 15 * 60_000L,
        ) { remote.xstocks(forceRefresh) }
    /**
     * assetType and sort go into the key as they are, so null becomes the text null. For example,
     * search=null, assetType=null, sort="top" and cursor=null give xstocks:catalog::null:top:.
     */
    override suspend fun catalog(
        search: String?,
        assetType: String?,
        sort: String?,
        cursor: String?,
    ): XStockPage =
        cache.readFresh(
            "xstocks:catalog:${search.orEmpty()}:$assetType:$sort:${cursor.orEmpty()}",
            typeOf<XStockPage>().javaType,
            5 * 60_000L,
        ) { remote.catalog(search, assetType, sort, cursor) }
    override suspend fun savedXstocks(): List<XStockSuggestion> =
        cache.readFresh(
            "xstocks:saved",
            typeOf<List<XStockSuggestion>>().javaType,
            5 * 60_000L,
        ) { remote.savedXstocks() }
    override suspend fun changeXstock(id: String, action: String, active: Boolean): InteractionState {
        cache.requireOnline()
        val result = remote.changeXstock(id, action, active)
        cache.invalidate("selection:xstocks")
        cache.invalidate("xstocks:catalog:")
        // Only save changes the saved list; other actions leave its entry in place.
        if (action == "save") {
            cache.invalidate("xstocks:saved")
        }
        return result
    }
    /**
     * Venue lists stay fresh for a day (86,400,000 ms).
     */
    override suspend fun venues(id: String): List<XStockVenue> =
        cache.readFresh(
            "xstocks:venues:$id",
            typeOf<List<XStockVenue>>().javaType,
            24 * 60 * 60_000L,
        ) { remote.venues(id) }
    /**
     * No key is invalidated here.
     */
    override suspend fun recordBuy(id: String, venue: String) {
        cache.requireOnline()
        remote.recordBuy(id, venue)
    }
}
