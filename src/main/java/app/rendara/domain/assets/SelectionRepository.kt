/*
 * Declares suspend operations for the feed, xstocks, venues, buy records, saved items and catalog
 * paging, so callers must invoke them from a coroutine.
 */
package app.rendara.domain.assets

interface SelectionRepository {
    suspend fun feed(cursor: String? = null): SelectionPage
    suspend fun xstocks(forceRefresh: Boolean = false): XStockSelection
    suspend fun venues(id: String): List<XStockVenue>
    suspend fun recordBuy(id: String, venue: String)
    suspend fun savedXstocks(): List<XStockSuggestion>
    /**
     * Takes an action name and an on/off flag, and returns the interaction state that results.
     */
    suspend fun changeXstock(id: String, action: String, active: Boolean): InteractionState
    suspend fun catalog(
        search: String? = null,
        assetType: String? = null,
        sort: String? = "symbol",
        cursor: String? = null
    ): XStockPage
}
