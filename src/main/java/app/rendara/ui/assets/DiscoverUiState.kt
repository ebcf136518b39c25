/*
 * Holds the screen state for browsing suggestions: search and filter inputs, the loaded items with
 * their total and next-page cursor, loading flags, separate error slots and the ids currently
 * being changed.
 */
package app.rendara.ui.assets

import app.rendara.domain.assets.XStockSuggestion

data class DiscoverUiState(
    val searchText: String = "",
    val search: String = "",
    val assetType: String? = null,
    val sort: String = "symbol",
    val items: List<XStockSuggestion> = emptyList(),
    val total: Int = 0,
    val nextCursor: String? = null,
    val busy: Boolean = true,
    val loadingMore: Boolean = false,
    val error: String? = null,
    val pageError: String? = null,
    val actionError: String? = null,
    val changing: Set<String> = emptySet(),
    val consentRequired: Boolean = false,
    val sessionExpired: Boolean = false,
)
