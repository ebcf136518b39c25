/*
 * Bundles an asset's summary with its description, themes, fundamentals, tokens, risks and price
 * history.
 */
package app.rendara.domain.assets

data class AssetDetails(
    val asset: AssetSummary,
    val description: String,
    val country: String?,
    val themes: List<FilterChoice>,
    val fundamentals: Fundamentals?,
    val tokens: List<TokenInfo>,
    val risks: List<AssetRisk>,
    val history: PriceHistory,
)
