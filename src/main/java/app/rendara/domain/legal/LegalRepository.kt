/*
 * Suspending calls that load consent state or accept documents, each returning a ConsentSnapshot.
 */
package app.rendara.domain.legal

interface LegalRepository {
    suspend fun load(): ConsentSnapshot
    suspend fun accept(documents: List<LegalDocument>): ConsentSnapshot
}
