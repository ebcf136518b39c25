/*
 * Holds an asset's fundamental figures as nullable strings, so any figure may be absent, plus a
 * required updatedAt string.
 */
package app.rendara.domain.assets

data class Fundamentals(
    val marketCap: String?,
    val pe: String?,
    val eps: String?,
    val revenue: String?,
    val revenueGrowth: String?,
    val netIncome: String?,
    val debt: String?,
    val cashFlow: String?,
    val dividend: String?,
    val dividendYield: String?,
    val updatedAt: String,
)
