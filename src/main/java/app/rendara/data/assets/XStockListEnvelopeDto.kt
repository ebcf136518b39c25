package app.rendara.data.assets

/** Full response of the listing of all xStocks: entries and listing metadata. */
data class XStockListEnvelopeDto(
    val data: List<XStockSuggestionDto>,
    val meta: XStockListMetaDto,
)
