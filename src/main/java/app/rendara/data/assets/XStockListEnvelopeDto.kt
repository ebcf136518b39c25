package app.rendara.data.assets

/** Полный ответ листинга всех xStocks: записи и метаданные листинга. */
data class XStockListEnvelopeDto(
    val data: List<XStockSuggestionDto>,
    val meta: XStockListMetaDto,
)
