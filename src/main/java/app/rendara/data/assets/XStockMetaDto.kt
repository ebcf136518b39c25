package app.rendara.data.assets

import com.squareup.moshi.Json

/**
 * `meta` of the xStocks search or listing. Separate from [CatalogMetaDto]: it holds the data mode,
 * the source, the generation time and the privacy declaration.
 */
data class XStockMetaDto(
    /** Data mode. */
    @Json(name = "data_mode") val dataMode: String,
    /** Provider of the list. */
    val source: String,
    /** When the response was generated. */
    @Json(name = "generated_at") val generatedAt: String,
    val privacy: XStockPrivacyDto,
)
