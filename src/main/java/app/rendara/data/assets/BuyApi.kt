/*
 * Purchase calls for an asset that carry an Authorization header: preview GETs a buy link,
 * optionally for a given token, and confirm POSTs a BuyConfirmationDto to the buy-click path. Both
 * return a BuyLinkDto wrapped in ApiData. The caller passes the full header value each time.
 */
package app.rendara.data.assets

import app.rendara.data.auth.ApiData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BuyApi {
  @GET("api/v1/assets/{id}/buy-link")
  suspend fun preview(
    @Header("Authorization") token: String,
    @Path("id") id: String,
    @Query("tokenized_asset_id") tokenId: String?,
  ): ApiData<BuyLinkDto>

  @POST("api/v1/assets/{id}/buy-click")
  suspend fun confirm(
    @Header("Authorization") token: String,
    @Path("id") id: String,
    @Body body: BuyConfirmationDto,
  ): ApiData<BuyLinkDto>
}
