/*
 * One price sample: a timestamp and a close value, both kept as strings.
 */
package app.rendara.domain.assets

data class PricePoint(val timestamp: String, val close: String)
