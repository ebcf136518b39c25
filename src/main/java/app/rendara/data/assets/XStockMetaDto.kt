package app.rendara.data.assets

import com.squareup.moshi.Json

/**
 * `meta` поиска/листинга xStocks. Отдельный от [CatalogMetaDto]: содержит режим данных,
 * источник, время генерации и декларацию приватности.
 */
data class XStockMetaDto(
    /** Режим данных. */
    @Json(name = "data_mode") val dataMode: String,
    /** Поставщик списка. */
    val source: String,
    /** Время генерации ответа. */
    @Json(name = "generated_at") val generatedAt: String,
    val privacy: XStockPrivacyDto,
)
