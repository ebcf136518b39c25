/*
 * One page of selection items, with a total count and a nullable next cursor.
 */
package app.rendara.domain.assets

data class SelectionPage(val items: List<SelectionItem>, val total: Int, val nextCursor: String?)
