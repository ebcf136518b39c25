/*
 * Holds the id and email of the user that the AuthRepository calls return.
 */
package app.rendara.domain.auth

data class AuthUser(
    val id: String,
    val email: String,
)
