package app.rendara.data.assets

/** Backend envelope for the xStock venue list: `{ "data": [...] }`. */
data class XStockVenueEnvelopeDto(val data: List<XStockVenueDto>)
