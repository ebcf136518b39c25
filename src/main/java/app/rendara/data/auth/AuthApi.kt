package app.rendara.data.auth

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit interface for authentication endpoints.
 *
 * Responses with a body are wrapped in the `{ "data": … }` envelope;
 * Retrofit throws [retrofit2.HttpException] for non-2xx responses.
 */
interface AuthApi {
    @POST("api/v1/auth/register")
    suspend fun register(@Body body: CredentialsDto): ApiData<TokensDto>

    @POST("api/v1/auth/login")
    suspend fun login(@Body body: CredentialsDto): ApiData<TokensDto>

    @POST("api/v1/auth/refresh")
    suspend fun refresh(@Body body: RefreshDto): ApiData<TokensDto>

    /**
     * Returns Unit, so any response body is ignored; a non-2xx status still throws HttpException.
     */
    @POST("api/v1/auth/logout")
    suspend fun logout(@Body body: RefreshDto)

    /**
     * The caller passes the complete Authorization header value; this interface adds no prefix.
     */
    @GET("api/v1/users/me")
    suspend fun me(@Header("Authorization") authorization: String): ApiData<UserDto>

    @DELETE("api/v1/users/me")
    suspend fun deleteAccount(@Header("Authorization") authorization: String)
}
