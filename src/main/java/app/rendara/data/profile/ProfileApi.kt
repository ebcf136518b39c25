/*
 * Declares the Retrofit endpoints for profile data. The region, goal and interest taxonomy lists
 * are fetched without credentials. Loading, updating and onboarding a profile take an
 * Authorization header value that the caller supplies.
 */
package app.rendara.data.profile

import app.rendara.data.auth.ApiData
import app.rendara.domain.profile.TaxonomyItem
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface ProfileApi {
    @GET("api/v1/regions") suspend fun regions(): ApiData<List<TaxonomyItem>>
    @GET("api/v1/goals") suspend fun goals(): ApiData<List<TaxonomyItem>>
    @GET("api/v1/interests") suspend fun interests(): ApiData<List<TaxonomyItem>>
    /**
     * The wrapped profile here is nullable, unlike the update and onboarding responses, so callers
     * must handle a missing profile.
     */
    @GET("api/v1/profile") suspend fun load(@Header("Authorization") authorization: String): ApiData<ProfileDto?>
    @PUT("api/v1/profile") suspend fun update(@Header("Authorization") authorization: String, @Body profile: ProfileDto): ApiData<ProfileDto>
    @POST("api/v1/profile/onboarding") suspend fun onboarding(@Header("Authorization") authorization: String, @Body profile: ProfileDto): ApiData<ProfileDto>
}
