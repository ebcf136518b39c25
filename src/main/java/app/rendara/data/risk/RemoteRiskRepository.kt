/*
 * Loads the risk questionnaire, reads the stored result and submits answers for scoring. Every
 * request runs inside the authorizer's token block with a Bearer header, and the response is
 * mapped to domain types.
 */
package app.rendara.data.risk

import app.rendara.data.auth.SessionAuthorizer
import app.rendara.domain.risk.RiskQuestionnaire
import app.rendara.domain.risk.RiskRepository
import app.rendara.domain.risk.RiskResult

import javax.inject.Inject

import retrofit2.HttpException

class RemoteRiskRepository @Inject constructor(
    private val api: RiskApi,
    private val authorizer: SessionAuthorizer,
) : RiskRepository {
    override suspend fun questions(): RiskQuestionnaire =
        authorizer.withAccessToken { api.questions("Bearer $it").data.toDomain() }

    override suspend fun load(): RiskResult? = try {
        authorizer.withAccessToken { api.load("Bearer $it").data.toDomain() }
    } catch (error: HttpException) {
        // 404 means there is no stored risk result yet
        if (error.code() == 404) null else throw error
    }

    override suspend fun assess(version: String, answers: Map<String, String>): RiskResult =
        authorizer.withAccessToken {
            // Each map entry becomes one answer pair, so a question carries at most one option,
            // and the version string is sent unchanged with them.
            api.assess("Bearer $it", RiskAssessmentDto(version, answers.map { (questionId, optionId) -> RiskAnswerDto(questionId, optionId) }))
                .data.toDomain()
        }
}
