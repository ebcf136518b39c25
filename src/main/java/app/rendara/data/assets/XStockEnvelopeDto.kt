package app.rendara.data.assets

/** Полный ответ поиска xStocks: подсказки и метаданные. */
data class XStockEnvelopeDto(
    val data: List<XStockSuggestionDto>,
    val meta: XStockMetaDto,
)
