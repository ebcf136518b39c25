/*
 * Retrofit endpoints that load the caller's consents and submit acceptances, both returning a
 * ConsentSnapshotDto.
 */
package app.rendara.data.legal

import app.rendara.data.auth.ApiData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface LegalApi {
    @GET("api/v1/legal/consents/me")
    suspend fun load(@Header("Authorization") authorization: String): ApiData<ConsentSnapshotDto>

    @POST("api/v1/legal/consents")
    suspend fun accept(
        @Header("Authorization") authorization: String,
        @Body body: AcceptConsentsDto,
    ): ApiData<ConsentSnapshotDto>
}
