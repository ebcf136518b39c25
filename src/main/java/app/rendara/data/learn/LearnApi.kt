/*
 * Retrofit endpoints that list learn articles and fetch one article by slug, each wrapped in
 * ApiData.
 */
package app.rendara.data.learn

import app.rendara.data.auth.ApiData
import retrofit2.http.GET
import retrofit2.http.Path

interface LearnApi {
    @GET("api/v1/learn/articles") suspend fun articles(): ApiData<List<ArticleDto>>
    /**
     * The slug becomes a URL path segment.
     */
    @GET("api/v1/learn/articles/{slug}") suspend fun article(@Path("slug") slug: String): ApiData<ArticleDto>
}
