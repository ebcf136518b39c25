package app.rendara.data.assets

/** Full response of the stock selection: entries with the reasons for each pick, and metadata. */
data class SelectionEnvelopeDto(
    val data: List<SelectionItemDto>,
    val meta: CatalogMetaDto,
)
