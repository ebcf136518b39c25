/*
 * Wraps a list of AssetDto entries together with their CatalogMetaDto.
 */
package app.rendara.data.assets

data class CatalogEnvelopeDto(val data: List<AssetDto>, val meta: CatalogMetaDto)
