/*
 * Holds an article's identity and metadata; content defaults to null when not supplied.
 */
package app.rendara.domain.learn

data class LearnArticle(
    val id: String,
    val slug: String,
    val title: String,
    val summary: String,
    val category: String,
    val updatedAt: String,
    val content: String? = null,
)
