/*
 * Maps fundamentals JSON, in which each figure is an optional string and only updated_at is
 * required, onto the domain Fundamentals.
 */
package app.rendara.data.assets

import app.rendara.domain.assets.Fundamentals

import com.squareup.moshi.Json

data class FundamentalsDto(
    @Json(name = "market_cap") val marketCap: String?,
    val pe: String?,
    val eps: String?,
    val revenue: String?,
    @Json(name = "revenue_growth") val revenueGrowth: String?,
    @Json(name = "net_income") val netIncome: String?,
    val debt: String?,
    @Json(name = "cash_flow") val cashFlow: String?,
    val dividend: String?,
    @Json(name = "dividend_yield") val dividendYield: String?,
    @Json(name = "updated_at") val updatedAt: String,
) {
    /**
     * Eleven fields go positionally; since most share type String?, reordering them would still
     * compile and swap values.
     */
    fun toDomain(): Fundamentals =
        Fundamentals(marketCap, pe, eps, revenue, revenueGrowth, netIncome, debt, cashFlow, dividend, dividendYield, updatedAt)
}
