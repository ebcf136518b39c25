package app.rendara.data.assets

import com.squareup.moshi.Json

/**
 * `meta` листинга всех xStocks: общее число записей и курсор следующей страницы.
 */
data class XStockListMetaDto(
    /** Общее число акций в каталоге. */
    val total: Int,
    /** Курсор следующей страницы; может отсутствовать. */
    @Json(name = "next_cursor") val nextCursor: String? = null,
)
