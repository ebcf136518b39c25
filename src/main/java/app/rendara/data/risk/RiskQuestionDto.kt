/*
 * JSON model of one risk question: id, code, text and options.
 */
package app.rendara.data.risk

data class RiskQuestionDto(val id: String, val code: String, val text: String, val options: List<RiskOptionDto>)
