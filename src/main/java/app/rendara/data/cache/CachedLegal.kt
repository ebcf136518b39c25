/*
 * Wraps LegalRepository so that consent loads go through LocalCache under the key consent, with
 * the remote load passed as the lambda.
 */
package app.rendara.data.cache

import app.rendara.domain.legal.ConsentSnapshot
import app.rendara.domain.legal.LegalDocument
import app.rendara.domain.legal.LegalRepository
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

internal class CachedLegal(
    private val remote: LegalRepository,
    private val cache: LocalCache,
) : LegalRepository {
    override suspend fun load(): ConsentSnapshot =
        cache.read("consent", typeOf<ConsentSnapshot>().javaType) { remote.load() }

    override suspend fun accept(documents: List<LegalDocument>): ConsentSnapshot {
        cache.requireOnline()
        // The snapshot returned by accept is stored under the key that load reads, with the same
        // type.
        return remote.accept(documents).also { cache.put("consent", typeOf<ConsentSnapshot>().javaType, it) }
    }
}
