package app.rendara.data.auth

import app.rendara.domain.auth.AuthRepository
import app.rendara.domain.auth.AuthUser
import app.rendara.domain.auth.SessionExpiredException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

/**
 * Backend-backed authentication repository.
 *
 * Token pairs issued by the API are kept in memory and persisted through
 * [SessionStore] so a login survives an app restart.
 *
 * Token refresh: every protected call goes through [withAccessToken], which
 * runs the request and, on a 401, trades the refresh token for a new
 * session via [AuthApi.refresh], retries once, and throws
 * [SessionExpiredException] when the refresh itself is rejected with a 401.
 * All operations are serialized by a mutex so concurrent expirations do not
 * each trade the refresh token.
 */
@Singleton
class RemoteAuthRepository @Inject constructor(
    private val api: AuthApi,
    private val store: SessionStore,
) : AuthRepository, SessionAuthorizer {

    /** Current in-memory session; null until loaded from [store] or remembered. */
    private var session: TokensDto? = null

    private val mutex = Mutex()

    /**
     * Only the email is trimmed; the password is sent exactly as typed.
     */
    override suspend fun register(email: String, password: String): AuthUser =
        mutex.withLock { remember(api.register(CredentialsDto(email.trim(), password)).data) }

    override suspend fun login(email: String, password: String): AuthUser =
        mutex.withLock { remember(api.login(CredentialsDto(email.trim(), password)).data) }

    override suspend fun restore(): AuthUser? = mutex.withLock {
        val current = store.read() ?: return@withLock null
        try {
            val me = api.me("Bearer ${current.accessToken}").data
            // The session is cached only after the server accepts the stored access token.
            session = current
            AuthUser(me.id, me.email)
        } catch (error: HttpException) {
            // Any other failure propagates and keeps the stored tokens, so a later restore can try
            // again.
            if (error.code() != 401) throw error
            try {
                remember(api.refresh(RefreshDto(current.refreshToken)).data)
            } catch (refreshError: HttpException) {
                if (refreshError.code() != 401) throw refreshError
                // Refresh rejected server-side: the session is dead, so drop
                // the stored tokens and report signed out.
                store.clear()
                session = null
                null
            }
        }
    }

    override suspend fun rememberedEmail(): String? = store.readEmail()

    override suspend fun logout() = mutex.withLock {
        val current = session ?: store.read()
        // A 401 means the refresh token is already dead server-side, so the session has ended. If
        // this call throws otherwise, the stored tokens are not cleared and the user stays signed
        // in locally.
        if (current != null) try {
            api.logout(RefreshDto(current.refreshToken))
        } catch (error: HttpException) {
            if (error.code() != 401) throw error
        }
        store.clear()
        session = null
    }

    // Runs inside withAccessToken, so an expired access token is refreshed and the call retried.
    override suspend fun deleteAccount() = withAccessToken { token ->
        api.deleteAccount("Bearer $token")
        // Local tokens are dead once this returns, and the email names a
        // nonexistent account now, so it leaves too.
        store.clear()
        // Only account deletion forgets the email; logout keeps it for rememberedEmail.
        store.clearEmail()
        session = null
    }

    /**
     * Kotlin's Mutex is not reentrant, so request must not call back into this repository's locked
     * methods, or it waits forever.
     */
    override suspend fun <T> withAccessToken(request: suspend (String) -> T): T = mutex.withLock {
        val current = session ?: store.read() ?: throw SessionExpiredException()
        try {
            request(current.accessToken)
        } catch (error: HttpException) {
            if (error.code() != 401) throw error
            // This try also wraps the retried request, so a 401 on the retry ends the session just
            // as a rejected refresh does.
            try {
                val fresh = api.refresh(RefreshDto(current.refreshToken)).data
                remember(fresh)
                request(fresh.accessToken)
            } catch (refreshError: HttpException) {
                if (refreshError.code() != 401) throw refreshError
                // Refresh rejected server-side: the session is dead — drop local state.
                store.clear()
                session = null
                throw SessionExpiredException()
            }
        }
    }

    /** Persist a token pair, cache it in memory and return the local domain view. */
    private suspend fun remember(tokens: TokensDto): AuthUser {
        // Tokens are persisted first, so a failed write leaves the in-memory session unchanged.
        store.write(tokens)
        session = tokens
        return AuthUser(tokens.user.id, tokens.user.email)
    }
}
