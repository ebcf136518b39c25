/*
 * Declares the Retrofit calls for per-asset interaction state: one read, a POST and DELETE pair,
 * and a saved-assets list. Every call takes the full Authorization header value from its caller.
 */
package app.rendara.data.assets

import app.rendara.data.auth.ApiData
import app.rendara.domain.assets.InteractionState
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface InteractionApi {
    @GET("api/v1/assets/{id}/interactions")
    suspend fun state(@Header("Authorization") token: String, @Path("id") id: String): ApiData<InteractionState>

    /**
     * Enable and disable share one URL whose action segment names the interaction, so only the
     * HTTP method decides on or off. Both return the resulting state.
     */
    @POST("api/v1/assets/{id}/{action}")
    suspend fun enable(@Header("Authorization") token: String, @Path("id") id: String, @Path("action") action: String): ApiData<InteractionState>

    @DELETE("api/v1/assets/{id}/{action}")
    suspend fun disable(@Header("Authorization") token: String, @Path("id") id: String, @Path("action") action: String): ApiData<InteractionState>

    @GET("api/v1/saved")
    suspend fun saved(@Header("Authorization") token: String): ApiData<List<AssetDto>>
}
