/*
 * Holds one asset's listing fields; price, date and yearly performance are kept as strings, and
 * nullable fields may be absent.
 */
package app.rendara.domain.assets

data class AssetSummary(
    val id: String,
    val symbol: String,
    val name: String,
    val type: String,
    val sector: String?,
    val industry: String?,
    val region: String?,
    val market: String?,
    val currency: String,
    val price: String?,
    val asOf: String?,
    val performance1y: String?,
    val hasToken: Boolean,
)
