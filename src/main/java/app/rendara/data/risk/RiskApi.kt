/*
 * Declares the Retrofit endpoints for the questionnaire, the stored result and a new assessment.
 * Every call takes the full Authorization header value from the caller.
 */
package app.rendara.data.risk

import app.rendara.data.auth.ApiData

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface RiskApi {
    @GET("api/v1/risk/questions")
    suspend fun questions(@Header("Authorization") authorization: String): ApiData<RiskQuestionnaireDto>

    @GET("api/v1/risk/profile")
    suspend fun load(@Header("Authorization") authorization: String): ApiData<RiskResultDto>

    /**
     * Returns the same result shape that load reads.
     */
    @POST("api/v1/risk/assessment")
    suspend fun assess(
        @Header("Authorization") authorization: String,
        @Body body: RiskAssessmentDto,
    ): ApiData<RiskResultDto>
}
