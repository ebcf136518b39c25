/*
 * Holds what the saved-items screen shows: the suggestions, load and action errors, ids being
 * changed, and consent and session flags.
 */
package app.rendara.ui.assets

import app.rendara.domain.assets.XStockSuggestion

data class SavedUiState(
    val items: List<XStockSuggestion> = emptyList(),
    val busy: Boolean = true,
    val error: String? = null,
    val actionError: String? = null,
    val changing: Set<String> = emptySet(),
    val consentRequired: Boolean = false,
    val sessionExpired: Boolean = false,
)
