/*
 * Reads a price history period, its points and optional performance_percent, then copies them into
 * PriceHistory.
 */
package app.rendara.data.assets

import app.rendara.domain.assets.PriceHistory
import app.rendara.domain.assets.PricePoint

import com.squareup.moshi.Json

data class HistoryDto(
    val period: String,
    val points: List<PricePoint>,
    @Json(name = "performance_percent") val performance: String?,
) {
    fun toDomain(): PriceHistory = PriceHistory(period, points, performance)
}
