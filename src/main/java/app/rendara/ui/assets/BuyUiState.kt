/*
 * Immutable snapshot of buy flow values; the defaults have no token, link, URL or error, and every
 * flag is false.
 */
package app.rendara.ui.assets

import app.rendara.domain.assets.BuyLink

data class BuyUiState(
    val tokenId: String? = null,
    val link: BuyLink? = null,
    val busy: Boolean = false,
    val confirmed: Boolean = false,
    val launchUrl: String? = null,
    val error: String? = null,
    val consentRequired: Boolean = false,
    val sessionExpired: Boolean = false,
)
