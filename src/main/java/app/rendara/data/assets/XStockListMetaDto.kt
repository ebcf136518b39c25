package app.rendara.data.assets

import com.squareup.moshi.Json

/**
 * `meta` of the listing of all xStocks: the total number of entries and the next page's cursor.
 */
data class XStockListMetaDto(
    /** Total number of stocks in the catalog. */
    val total: Int,
    /** Cursor of the next page; may be absent. */
    @Json(name = "next_cursor") val nextCursor: String? = null,
)
