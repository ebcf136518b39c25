/*
 * Moshi-mapped learn article payload that converts into the domain LearnArticle.
 */
package app.rendara.data.learn

import app.rendara.domain.learn.LearnArticle
import com.squareup.moshi.Json

data class ArticleDto(val id: String, val slug: String, val title: String, val summary: String, val category: String, @Json(name = "updated_at") val updatedAt: String, val content: String? = null) {
    /**
     * Fields are passed by position, so their order must match the LearnArticle constructor.
     */
    fun toDomain() = LearnArticle(id, slug, title, summary, category, updatedAt, content)
}
