/*
 * Describes a catalog request: a free-text search, optional single-value filters and a sort key,
 * with every filter unset by default.
 */
package app.rendara.domain.assets

data class CatalogQuery(
    val search: String = "",
    val region: String? = null,
    val market: String? = null,
    val sector: String? = null,
    val industry: String? = null,
    val theme: String? = null,
    val assetType: String? = null,
    val sort: String = "symbol",
)
