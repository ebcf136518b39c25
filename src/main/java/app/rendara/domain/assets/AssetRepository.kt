/*
 * Declares suspending fetches for cursor-paged catalogs, asset details, price history per period
 * and filter options.
 */
package app.rendara.domain.assets

interface AssetRepository {
    suspend fun catalog(query: CatalogQuery, cursor: String? = null): CatalogPage

    suspend fun details(id: String): AssetDetails

    suspend fun history(id: String, period: String): PriceHistory

    suspend fun filters(): CatalogFilters
}
