/*
 * JSON model pairing the answers with a version read from the "questionnaire_version" key.
 */
package app.rendara.data.risk

import com.squareup.moshi.Json

data class RiskAssessmentDto(
  @Json(name = "questionnaire_version") val version: String,
  val answers: List<RiskAnswerDto>,
)
