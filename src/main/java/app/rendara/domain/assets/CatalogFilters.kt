/*
 * Groups the available choices for each catalog filter dimension, one list per dimension.
 */
package app.rendara.domain.assets

data class CatalogFilters(val regions: List<FilterChoice>, val markets: List<FilterChoice>, val sectors: List<FilterChoice>, val industries: List<FilterChoice>, val themes: List<FilterChoice>, val assetTypes: List<FilterChoice>)
