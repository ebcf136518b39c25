/*
 * Declares the Retrofit endpoints for the personalized selection feed and the xstock catalog,
 * saved list, interactions, venues and buy clicks. Every method takes the complete Authorization
 * header value, so callers must add the "Bearer " prefix themselves. Most calls return envelope
 * DTOs parsed by the configured converter. buyClick instead returns a raw Response so that the
 * caller can check the status code.
 */
package app.rendara.data.assets

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SelectionApi {
    @GET("api/v1/selection/for-you")
    suspend fun feed(
        @Header("Authorization") token: String,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String?,
    ): SelectionEnvelopeDto

    @GET("api/v1/selection/xstocks")
    suspend fun xstocks(
        @Header("Authorization") token: String,
        @Query("limit") limit: Int,
    ): XStockEnvelopeDto

    /**
     * Retrofit leaves null query values out of the URL, so assetType and cursor are sent only when
     * set. search and sort are non-null and are always sent.
     */
    @GET("api/v1/xstocks")
    suspend fun catalog(
        @Header("Authorization") token: String,
        @Query("search") search: String,
        @Query("asset_type") assetType: String?,
        @Query("sort") sort: String,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String?,
    ): XStockListEnvelopeDto

    @GET("api/v1/xstocks/saved")
    suspend fun saved(@Header("Authorization") token: String): XStockListEnvelopeDto

    /**
     * Enable and disable share this path template and differ only in the verb. action fills a path
     * segment, so its value selects the sub-resource being toggled.
     */
    @POST("api/v1/xstocks/{id}/{action}")
    suspend fun enable(
        @Header("Authorization") token: String,
        @Path("id") id: String,
        @Path("action") action: String,
    ): InteractionEnvelopeDto

    @DELETE("api/v1/xstocks/{id}/{action}")
    suspend fun disable(
        @Header("Authorization") token: String,
        @Path("id") id: String,
        @Path("action") action: String,
    ): InteractionEnvelopeDto

    @GET("api/v1/xstocks/{id}/venues")
    suspend fun venues(
        @Header("Authorization") token: String,
        @Path("id") id: String,
    ): XStockVenueEnvelopeDto

    /**
     * The map is serialized as the request body by the configured converter.
     * RemoteSelectionRepository sends a single "venue" entry.
     */
    @POST("api/v1/xstocks/{id}/buy-click")
    suspend fun buyClick(
        @Header("Authorization") token: String,
        @Path("id") id: String,
        @Body payload: Map<String, String>,
    ): Response<Unit>
}
