/*
 * One risk question with an id, a code, its text and a list of answer options.
 */
package app.rendara.domain.risk

data class RiskQuestion(
    val id: String,
    val code: String,
    val text: String,
    val options: List<RiskOption>,
)
