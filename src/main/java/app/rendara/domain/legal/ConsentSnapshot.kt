/*
 * Pairs the legal documents with a stored flag telling whether all required ones are accepted.
 */
package app.rendara.domain.legal

data class ConsentSnapshot(
    val documents: List<LegalDocument>,
    val allRequiredAccepted: Boolean,
)
