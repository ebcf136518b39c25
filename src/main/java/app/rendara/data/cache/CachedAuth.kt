package app.rendara.data.cache

import app.rendara.domain.auth.AuthRepository
import app.rendara.domain.auth.AuthUser
import app.rendara.domain.auth.SessionExpiredException
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

/**
 * Decorator del [AuthRepository] que guarda el [AuthUser] de la sesión en
 * [LocalCache] bajo la llave `session`:
 *
 * - [register]/[login] delegan al remoto y guardan el usuario devuelto.
 * - [restore] lee la sesión desde la cache, con el remoto como origen.
 * - [logout]/[deleteAccount] delegan al remoto y limpian la cache del owner
 *   de la sesión guardada.
 */
class CachedAuth(
    private val remote: AuthRepository,
    private val cache: LocalCache,
) : AuthRepository {

    override suspend fun rememberedEmail(): String? = remote.rememberedEmail()

    /**
     * Sin sesión en el store delega directamente al remoto. Con sesión lee
     * `session` desde la cache usando el remoto como origen. Un
     * [SessionExpiredException] se relanza solo si el store aún tiene sesión;
     * si ya no la tiene se devuelve `null` (no autenticado).
     */
    override suspend fun restore(): AuthUser? {
        // Same nullable type as in remember, so the `session` entry is written and read with one
        // type.
        val type = typeOf<AuthUser?>().javaType
        // With no stored session the cache is bypassed entirely.
        if (cache.store.read() == null) return remote.restore()
        return try {
            cache.read("session", type) { remote.restore() }
        } catch (e: SessionExpiredException) {
            // The store is read again after the failure. If it no longer holds a session, the
            // expiry means signed out and is mapped to null.
            if (cache.store.read() != null) throw e
            null
        }
    }

    override suspend fun register(email: String, password: String): AuthUser =
        remember(remote.register(email, password))

    override suspend fun login(email: String, password: String): AuthUser =
        remember(remote.login(email, password))

    private suspend fun remember(user: AuthUser): AuthUser {
        val type = typeOf<AuthUser?>().javaType
        cache.put("session", type, user)
        return user
    }

    /**
     * Delega al remoto y, si había sesión guardada, limpia la cache de su
     * owner. El `id` del owner se lee del store antes de delegar.
     */
    override suspend fun logout() {
        // The owner is read before delegating. If remote.logout throws, the cache is not cleared.
        val owner = cache.store.read()?.user?.id
        remote.logout()
        owner?.let { cache.clear(it) }
    }

    override suspend fun deleteAccount() {
        // Same order as logout: the owner is captured first, and the cache is cleared only after
        // the remote deletion returns.
        val owner = cache.store.read()?.user?.id
        remote.deleteAccount()
        owner?.let { cache.clear(it) }
    }
}
