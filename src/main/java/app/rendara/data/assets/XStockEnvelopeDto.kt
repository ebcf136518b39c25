package app.rendara.data.assets

/** Full response of the xStocks search: suggestions and metadata. */
data class XStockEnvelopeDto(
    val data: List<XStockSuggestionDto>,
    val meta: XStockMetaDto,
)
