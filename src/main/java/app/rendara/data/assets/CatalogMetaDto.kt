/*
 * Catalog metadata: total count, nullable next_cursor, and data_mode as raw text.
 */
package app.rendara.data.assets

import com.squareup.moshi.Json

data class CatalogMetaDto(
    val total: Int,
    @Json(name = "next_cursor") val nextCursor: String?,
    @Json(name = "data_mode") val dataMode: String,
)
