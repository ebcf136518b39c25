/*
 * A versioned legal text with mandatory and accepted flags and a nullable acceptance time.
 */
package app.rendara.domain.legal

data class LegalDocument(
    val id: String,
    val type: String,
    val version: String,
    val title: String,
    val content: String,
    val mandatory: Boolean,
    val accepted: Boolean,
    val acceptedAt: String?,
)
