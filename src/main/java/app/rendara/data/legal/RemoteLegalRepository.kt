/*
 * Implements the legal repository against the remote legal API. Each call first gets an access
 * token from the session authorizer and sends it as a Bearer Authorization header. It then maps
 * the response's data payload into a domain consent snapshot.
 */
package app.rendara.data.legal

import app.rendara.data.auth.SessionAuthorizer
import app.rendara.domain.legal.ConsentSnapshot
import app.rendara.domain.legal.LegalDocument
import app.rendara.domain.legal.LegalRepository
import javax.inject.Inject

class RemoteLegalRepository @Inject constructor(private val api: LegalApi, private val authorizer: SessionAuthorizer) : LegalRepository {
    private fun ConsentSnapshotDto.toDomain() = ConsentSnapshot(documents.map { LegalDocument(it.id, it.type, it.version, it.title, it.content, it.mandatory, it.accepted, it.acceptedAt) }, allRequiredAccepted)
    override suspend fun load(): ConsentSnapshot = authorizer.withAccessToken { token -> api.load("Bearer $token").data.toDomain() }
    /**
     * Only each document's id and version are sent. The returned snapshot, mapped the same way as
     * load, is the result.
     */
    override suspend fun accept(documents: List<LegalDocument>): ConsentSnapshot = authorizer.withAccessToken { token -> api.accept("Bearer $token", AcceptConsentsDto(documents.map { ConsentInputDto(it.id, it.version) })).data.toDomain() }
}
