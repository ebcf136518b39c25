/*
 * Holds a venue's name, kind and URL, plus a network that may be null.
 */
package app.rendara.domain.assets

data class XStockVenue(
    val name: String,
    val kind: String,
    val url: String,
    val network: String?,
)
