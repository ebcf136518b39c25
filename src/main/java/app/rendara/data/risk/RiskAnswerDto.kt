/*
 * Holds one questionnaire answer as question and option ids, serialized with snake_case JSON keys.
 */
package app.rendara.data.risk

import com.squareup.moshi.Json

data class RiskAnswerDto(
    @Json(name = "question_id") val questionId: String,
    @Json(name = "option_id") val optionId: String,
)
