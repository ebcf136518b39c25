package app.rendara.data.assets

import app.rendara.domain.assets.InteractionState
import app.rendara.domain.assets.XStockSuggestion
import com.squareup.moshi.Json

/**
 * Constructor defaults give sparkline7d an empty list, description an empty string, interaction a
 * fresh InteractionState and the market, exchange and id fields null, so code that builds the
 * object may leave them out.
 */
data class XStockSuggestionDto(
    val id: String,
    val symbol: String,
    val name: String,
    @Json(name = "underlying_symbol") val underlyingSymbol: String,
    @Json(name = "asset_type") val assetType: String,
    val currency: String,
    val price: String?,
    @Json(name = "as_of") val asOf: String,
    @Json(name = "logo_url") val logoUrl: String?,
    val networks: List<String>,
    val reason: String,
    @Json(name = "sparkline_7d") val sparkline7d: List<Double> = emptyList(),
    @Json(name = "price_change_percentage_24h") val priceChangePercentage24h: Double? = null,
    @Json(name = "price_change_percentage_7d") val priceChangePercentage7d: Double? = null,
    @Json(name = "high_24h") val high24h: Double? = null,
    @Json(name = "low_24h") val low24h: Double? = null,
    @Json(name = "market_cap") val marketCap: Double? = null,
    @Json(name = "volume_24h") val volume24h: Double? = null,
    @Json(name = "all_time_high") val allTimeHigh: Double? = null,
    val description: String = "",
    @Json(name = "underlying_isin") val underlyingIsin: String? = null,
    @Json(name = "exchange_name") val exchangeName: String? = null,
    @Json(name = "exchange_code") val exchangeCode: String? = null,
    val country: String? = null,
    @Json(name = "coingecko_id") val coingeckoId: String? = null,
    @Json(name = "market_data_as_of") val marketDataAsOf: String? = null,
    val interaction: InteractionState = InteractionState(),
) {
    /**
     * Copies every field by name without conversion, so price and the asOf timestamps reach the
     * domain as the text that was received.
     */
    fun toDomain(): XStockSuggestion = XStockSuggestion(
        id = id,
        symbol = symbol,
        name = name,
        underlyingSymbol = underlyingSymbol,
        assetType = assetType,
        currency = currency,
        price = price,
        asOf = asOf,
        logoUrl = logoUrl,
        networks = networks,
        reason = reason,
        sparkline7d = sparkline7d,
        priceChangePercentage24h = priceChangePercentage24h,
        priceChangePercentage7d = priceChangePercentage7d,
        high24h = high24h,
        low24h = low24h,
        marketCap = marketCap,
        volume24h = volume24h,
        allTimeHigh = allTimeHigh,
        description = description,
        underlyingIsin = underlyingIsin,
        exchangeName = exchangeName,
        exchangeCode = exchangeCode,
        country = country,
        coingeckoId = coingeckoId,
        marketDataAsOf = marketDataAsOf,
        interaction = interaction,
    )
}
