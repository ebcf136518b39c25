/*
 * Immutable snapshot of the For You screen, which the view model replaces whole on every change.
 */
package app.rendara.ui.assets

import app.rendara.domain.assets.XStockSuggestion

/**
 * busy defaults to true, so a freshly created state already means loading; changing holds the ids
 * of cards with a request in flight.
 */
data class ForYouUiState(
    val items: List<XStockSuggestion> = emptyList(),
    val source: String? = null,
    val generatedAt: String? = null,
    val sentToAi: List<String> = emptyList(),
    val neverSent: List<String> = emptyList(),
    val busy: Boolean = true,
    val error: String? = null,
    val actionError: String? = null,
    val changing: Set<String> = emptySet(),
    val selected: XStockSuggestion? = null,
    val detailBusy: Boolean = false,
    val detailError: String? = null,
    val profileRequired: Boolean = false,
    val consentRequired: Boolean = false,
    val sessionExpired: Boolean = false,
)
