/*
 * Immutable state for the xStock buy screen, which starts busy with no venues.
 */
package app.rendara.ui.assets

import app.rendara.domain.assets.XStockVenue

data class XStockBuyUiState(
    val venues: List<XStockVenue> = emptyList(),
    val busy: Boolean = true,
    val opening: String? = null,
    val error: String? = null,
    val consentRequired: Boolean = false,
    val sessionExpired: Boolean = false,
)
