/*
 * Wraps a remote asset repository so each call goes through LocalCache.read with a string key, the
 * result's Java type and the remote call as a lambda.
 */
package app.rendara.data.cache

import app.rendara.domain.assets.AssetDetails
import app.rendara.domain.assets.AssetRepository
import app.rendara.domain.assets.CatalogFilters
import app.rendara.domain.assets.CatalogPage
import app.rendara.domain.assets.CatalogQuery
import app.rendara.domain.assets.PriceHistory
import kotlin.reflect.typeOf
import kotlin.reflect.jvm.javaType

class CachedAssets(
    private val remote: AssetRepository,
    private val cache: LocalCache,
) : AssetRepository {

    override suspend fun filters(): CatalogFilters =
        cache.read("filters", typeOf<CatalogFilters>().javaType) { remote.filters() }

    override suspend fun catalog(query: CatalogQuery, cursor: String?): CatalogPage {
        // Key on the query with its search text trimmed.
        val adapter = cache.moshi.adapter(CatalogQuery::class.java)
        // Queries differing only in surrounding whitespace share a key, such as " gold " and
        // "gold"; the remote call still gets the untrimmed query.
        val normalized = query.copy(search = query.search.trim())
        // A null cursor becomes an empty string, so the first-page key ends in a colon.
        return cache.read(
            "catalog:${adapter.toJson(normalized)}:${cursor.orEmpty()}",
            typeOf<CatalogPage>().javaType,
        ) { remote.catalog(query, cursor) }
    }

    override suspend fun details(id: String): AssetDetails =
        cache.read("asset:$id", typeOf<AssetDetails>().javaType) { remote.details(id) }

    /**
     * The period is part of the key, so each period of an asset is cached separately.
     */
    override suspend fun history(id: String, period: String): PriceHistory =
        cache.read("history:$id:$period", typeOf<PriceHistory>().javaType) { remote.history(id, period) }
}
