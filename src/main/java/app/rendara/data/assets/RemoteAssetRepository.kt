/*
 * Implements AssetRepository over AssetApi and maps each response's data into domain types.
 * Catalog calls spread the query into API parameters, fix the page size at 12 and pass the cursor
 * through. The resulting page keeps the server total and next cursor for the following call.
 */
package app.rendara.data.assets

import app.rendara.domain.assets.AssetDetails
import app.rendara.domain.assets.AssetRepository
import app.rendara.domain.assets.CatalogFilters
import app.rendara.domain.assets.CatalogPage
import app.rendara.domain.assets.CatalogQuery
import app.rendara.domain.assets.PriceHistory
import javax.inject.Inject

class RemoteAssetRepository @Inject constructor(private val api: AssetApi) : AssetRepository {
    override suspend fun filters() = api.filters().data.toDomain()
    /**
     * A blank or whitespace-only search is sent as null, so no search filter applies.
     */
    override suspend fun catalog(query: CatalogQuery, cursor: String?) = api.catalog(
        query.search.trim().ifEmpty { null }, query.region, query.market, query.sector,
        query.industry,
        query.theme, query.assetType, query.sort, 12, cursor
    ).let {
        // Any response whose meta mode is not demo throws IllegalStateException instead of
        // yielding a page.
        check(it.meta.dataMode == "demo") { "Unsupported market data mode" }
        CatalogPage(it.data.map(AssetDto::summary), it.meta.total, it.meta.nextCursor)
    }
    override suspend fun details(id: String) = api.details(id).data.details()
    override suspend fun history(id: String, period: String) = api.history(id, period).data.toDomain()
}
