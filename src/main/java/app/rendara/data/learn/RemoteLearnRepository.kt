/*
 * Learn repository that calls LearnApi, unwraps ApiData and maps each DTO to a domain article.
 */
package app.rendara.data.learn

import app.rendara.domain.learn.LearnArticle
import app.rendara.domain.learn.LearnRepository
import javax.inject.Inject

class RemoteLearnRepository @Inject constructor(private val api: LearnApi) : LearnRepository {
    override suspend fun articles(): List<LearnArticle> = api.articles().data.map(ArticleDto::toDomain)
    override suspend fun article(slug: String): LearnArticle = api.article(slug).data.toDomain().also {
        // A single article with null or blank content throws IllegalStateException; the list call
        // does not apply this check.
        if (it.content.isNullOrBlank()) error("Article content is unavailable")
    }
}
