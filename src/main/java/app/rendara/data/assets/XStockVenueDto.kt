/*
 * Carries one trading venue from JSON and copies its four fields positionally into XStockVenue.
 */
package app.rendara.data.assets

import app.rendara.domain.assets.XStockVenue

data class XStockVenueDto(
    val name: String,
    val kind: String,
    val url: String,
    val network: String?,
) {
    fun toDomain(): XStockVenue = XStockVenue(name, kind, url, network)
}
