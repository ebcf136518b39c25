/*
 * Request body that carries one or more consent decisions.
 */
package app.rendara.data.legal

data class AcceptConsentsDto(val consents: List<ConsentInputDto>)
