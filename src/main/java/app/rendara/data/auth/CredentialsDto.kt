package app.rendara.data.auth

/**
 * Register and login request body.
 */
data class CredentialsDto(
    val email: String,
    val password: String,
)
