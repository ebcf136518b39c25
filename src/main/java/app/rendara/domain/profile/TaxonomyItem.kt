/*
 * Immutable taxonomy entry holding separate id, code and title strings.
 */
package app.rendara.domain.profile

data class TaxonomyItem(
    val id: String,
    val code: String,
    val title: String,
)
