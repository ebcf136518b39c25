/*
 * Holds the sign-in screen state, and toString prints only busy and restoring so credentials and
 * user data never appear.
 */
package app.rendara.ui.auth

import app.rendara.domain.auth.AuthUser

data class AuthUiState(
    val user: AuthUser? = null,
    val busy: Boolean = true,
    val email: String = "",
    val password: String = "",
    val error: String? = null,
    val restoring: Boolean = true,
) {
    override fun toString(): String = "AuthUiState(busy=$busy, restoring=$restoring, redacted)"
}
