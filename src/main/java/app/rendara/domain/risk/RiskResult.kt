package app.rendara.domain.risk

/**
 * Assessment outcome with an integer score, a category, a version, the calculation time as text
 * and a current flag.
 */
data class RiskResult(
    val score: Int,
    val category: String,
    val version: String,
    val calculatedAt: String,
    val isCurrent: Boolean,
)
