package app.rendara.data.auth

/**
 * Runs a protected request with the current access token, refreshing the session once when the
 * server answers 401.
 */
interface SessionAuthorizer {
    suspend fun <T> withAccessToken(request: suspend (String) -> T): T
}
