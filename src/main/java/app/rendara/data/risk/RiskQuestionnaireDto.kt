/*
 * JSON model of a versioned questionnaire, read with "questionnaire_version" as the version key,
 * plus its conversion to domain types.
 */
package app.rendara.data.risk

import app.rendara.domain.risk.RiskOption
import app.rendara.domain.risk.RiskQuestion
import app.rendara.domain.risk.RiskQuestionnaire

import com.squareup.moshi.Json

data class RiskQuestionnaireDto(
  @Json(name = "questionnaire_version") val version: String,
  val questions: List<RiskQuestionDto>,
) {
  /**
   * Copies fields one to one and keeps the order of questions and options.
   */
  fun toDomain() = RiskQuestionnaire(version, questions.map { q -> RiskQuestion(q.id, q.code, q.text, q.options.map { RiskOption(it.id, it.text) }) })
}
