/*
 * Suspending lookups for every article as a list, or for one article by slug.
 */
package app.rendara.domain.learn

interface LearnRepository {
    suspend fun articles(): List<LearnArticle>
    suspend fun article(slug: String): LearnArticle
}
