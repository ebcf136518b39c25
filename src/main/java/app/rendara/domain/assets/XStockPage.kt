/*
 * One catalog page of xstock suggestions, with a total count and a nullable next cursor.
 */
package app.rendara.domain.assets

data class XStockPage(val items: List<XStockSuggestion>, val total: Int, val nextCursor: String?)
