/*
 * User identity carried in the login response: an id and email.
 */
package app.rendara.data.auth

data class UserDto(
    val id: String,
    val email: String, // PII
)
