/*
 * JSON model of a scored risk result, with snake_case keys mapped to properties and a conversion
 * to the domain RiskResult.
 */
package app.rendara.data.risk

import app.rendara.domain.risk.RiskResult

import com.squareup.moshi.Json

data class RiskResultDto(
  @Json(name = "risk_score") val score: Int,
  @Json(name = "risk_category") val category: String,
  @Json(name = "questionnaire_version") val version: String,
  @Json(name = "calculated_at") val calculatedAt: String,
  @Json(name = "is_current") val isCurrent: Boolean,
) {
  /**
   * calculatedAt is passed through as the raw string, with no date parsing.
   */
  fun toDomain() = RiskResult(score, category, version, calculatedAt, isCurrent)
}
