package app.rendara.data.assets

/** Полный ответ аналитической выборки акций: записи с пояснениями отбора и метаданные. */
data class SelectionEnvelopeDto(
    val data: List<SelectionItemDto>,
    val meta: CatalogMetaDto,
)
