/*
 * Carries one page of asset summaries, a total count and an optional cursor for the next page.
 */
package app.rendara.domain.assets

data class CatalogPage(val items: List<AssetSummary>, val total: Int, val nextCursor: String?)
