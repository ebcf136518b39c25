/*
 * Pairs a filter option's code with its title.
 */
package app.rendara.domain.assets

data class FilterChoice(val code: String, val title: String)
