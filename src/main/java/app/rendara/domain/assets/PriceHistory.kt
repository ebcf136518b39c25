/*
 * Holds one period's list of price points plus an optional performance string.
 */
package app.rendara.domain.assets

data class PriceHistory(val period: String, val points: List<PricePoint>, val performance: String?)
