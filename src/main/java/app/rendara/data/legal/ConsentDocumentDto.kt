/*
 * Consent document state from the server, with snake_case JSON names mapped to properties.
 */
package app.rendara.data.legal

import com.squareup.moshi.Json

data class ConsentDocumentDto(
    val id: String,
    val type: String,
    val version: String,
    val title: String,
    val content: String,
    @Json(name = "is_mandatory") val mandatory: Boolean,
    val accepted: Boolean,
    @Json(name = "accepted_at") val acceptedAt: String?,
)
