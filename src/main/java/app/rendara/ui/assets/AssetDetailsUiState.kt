/*
 * Immutable snapshot of the asset details screen, with separate busy and error fields for the full
 * load and for the price history load.
 */
package app.rendara.ui.assets

import app.rendara.domain.assets.AssetDetails
import app.rendara.domain.assets.PriceHistory

data class AssetDetailsUiState(
    val id: String? = null,
    val details: AssetDetails? = null,
    val history: PriceHistory? = null,
    val period: String = "1Y",
    val busy: Boolean = true,
    val historyBusy: Boolean = false,
    val error: String? = null,
    val historyError: String? = null,
)
