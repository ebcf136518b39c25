/*
 * Carries parsed filter option lists, reading asset_types into assetTypes, and converts them to
 * the domain type.
 */
package app.rendara.data.assets

import app.rendara.domain.assets.CatalogFilters
import app.rendara.domain.assets.FilterChoice

import com.squareup.moshi.Json

data class CatalogFiltersDto(
    val regions: List<FilterChoice>,
    val markets: List<FilterChoice>,
    val sectors: List<FilterChoice>,
    val industries: List<FilterChoice>,
    val themes: List<FilterChoice>,
    @Json(name = "asset_types") val assetTypes: List<FilterChoice>,
) {
    /**
     * Arguments are positional, so their order must match the CatalogFilters constructor.
     */
    fun toDomain() = CatalogFilters(regions, markets, sectors, industries, themes, assetTypes)
}
