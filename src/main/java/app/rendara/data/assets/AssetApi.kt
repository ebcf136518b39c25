/*
 * Retrofit endpoints for the asset catalog: filter options, a filtered and sorted listing paged by
 * cursor, one asset's details, and its price history.
 */
package app.rendara.data.assets

import app.rendara.data.auth.ApiData
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AssetApi {
  @GET("api/v1/assets/filters")
  suspend fun filters(): ApiData<CatalogFiltersDto>

  /**
   * Retrofit leaves null query arguments out of the URL, so only the filters that are set get
   * sent, while the non-null limit is always sent. Unlike the other calls, this response is not
   * wrapped in ApiData.
   */
  @GET("api/v1/assets")
  suspend fun catalog(
    @Query("search") search: String?,
    @Query("region") region: String?,
    @Query("market") market: String?,
    @Query("sector") sector: String?,
    @Query("industry") industry: String?,
    @Query("theme") theme: String?,
    @Query("asset_type") type: String?,
    @Query("sort") sort: String?,
    @Query("limit") limit: Int,
    @Query("cursor") cursor: String?,
  ): CatalogEnvelopeDto

  @GET("api/v1/assets/{id}")
  suspend fun details(@Path("id") id: String): ApiData<AssetDto>

  @GET("api/v1/assets/{id}/history")
  suspend fun history(@Path("id") id: String, @Query("period") period: String?): ApiData<HistoryDto>
}
