/*
 * Pairs a version string with its ordered list of risk questions.
 */
package app.rendara.domain.risk

data class RiskQuestionnaire(
    val version: String,
    val questions: List<RiskQuestion>,
)
