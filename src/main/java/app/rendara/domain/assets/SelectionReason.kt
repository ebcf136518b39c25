/*
 * One reason entry: a free-form type string and its text.
 */
package app.rendara.domain.assets

data class SelectionReason(val type: String, val text: String)
