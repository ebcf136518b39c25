/*
 * One consent decision for a document version; accepted defaults to true.
 */
package app.rendara.data.legal

import com.squareup.moshi.Json

data class ConsentInputDto(
    @Json(name = "document_id") val documentId: String,
    val version: String,
    val accepted: Boolean = true,
)
