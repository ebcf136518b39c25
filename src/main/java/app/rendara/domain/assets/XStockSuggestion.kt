/*
 * Carries one suggestion as immutable values: fields up to reason must be passed, while the
 * sparkline, market figures and exchange details default to empty, null or a new InteractionState.
 */
package app.rendara.domain.assets

/**
 * As a data class, equals, hashCode and copy cover every field, including interaction.
 */
data class XStockSuggestion(
    val id: String,
    val symbol: String,
    val name: String,
    val underlyingSymbol: String,
    val assetType: String,
    val currency: String,
    val price: String?,
    val asOf: String,
    val logoUrl: String?,
    val networks: List<String>,
    val reason: String,
    val sparkline7d: List<Double> = emptyList(),
    val priceChangePercentage24h: Double? = null,
    val priceChangePercentage7d: Double? = null,
    val high24h: Double? = null,
    val low24h: Double? = null,
    val marketCap: Double? = null,
    val volume24h: Double? = null,
    val allTimeHigh: Double? = null,
    val description: String = "",
    val underlyingIsin: String? = null,
    val exchangeName: String? = null,
    val exchangeCode: String? = null,
    val country: String? = null,
    val coingeckoId: String? = null,
    val marketDataAsOf: String? = null,
    val interaction: InteractionState = InteractionState(),
)
