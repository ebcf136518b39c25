/*
 * Holds what the item interaction screen shows: the user's action state, a load flag, an error,
 * and consent and session flags.
 */
package app.rendara.ui.assets

import app.rendara.domain.assets.InteractionState

data class InteractionUiState(
    val value: InteractionState? = null,
    val busy: Boolean = true,
    val error: String? = null,
    val consentRequired: Boolean = false,
    val sessionExpired: Boolean = false,
)
