/*
 * Suspending contract that fetches the questionnaire, loads a nullable result and assesses a
 * version plus a string-keyed answer map.
 */
package app.rendara.domain.risk

interface RiskRepository {
    suspend fun questions(): RiskQuestionnaire
    suspend fun load(): RiskResult?
    suspend fun assess(version: String, answers: Map<String, String>): RiskResult
}
