/*
 * Holds the legal-consent screen's state as an immutable value, with derived properties that work
 * out which document is open and whether acceptance can be submitted.
 */
package app.rendara.ui.legal

import app.rendara.domain.legal.LegalDocument

data class LegalUiState(
    val documents: List<LegalDocument> = emptyList(),
    val busy: Boolean = true,
    val complete: Boolean = false,
    val error: String? = null,
    val sessionExpired: Boolean = false,
    val openedType: String? = null
) {
    private val requiredTypes: Set<String> get() = setOf("TERMS_OF_USE", "PRIVACY_POLICY", "PERSONAL_DATA_CONSENT")
    /**
     * Null when openedType is null or matches no loaded document; if two documents share a type,
     * the first one wins.
     */
    val openedDocument: LegalDocument? get() = documents.firstOrNull { it.type == openedType }
    // Mandatory documents must cover exactly the required types, with at least one still unaccepted.
    val canAccept: Boolean get() = !busy && !complete && documents.filter { it.mandatory }.map { it.type }.toSet() == requiredTypes && documents.any { it.mandatory && !it.accepted }
}
