/*
 * Holds one InteractionState under a data field, matching a response body wrapped in data.
 */
package app.rendara.data.assets

import app.rendara.domain.assets.InteractionState

data class InteractionEnvelopeDto(val data: InteractionState)
