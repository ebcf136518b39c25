/*
 * Declares suspending calls that read or change an asset's interaction state and list saved
 * assets.
 */
package app.rendara.domain.assets

interface InteractionRepository {
    suspend fun state(id: String): InteractionState
    suspend fun change(id: String, action: String, active: Boolean): InteractionState
    suspend fun saved(): List<AssetSummary>
}
