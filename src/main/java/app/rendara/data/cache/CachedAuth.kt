package app.rendara.data.cache

import app.rendara.domain.auth.AuthRepository
import app.rendara.domain.auth.AuthUser
import app.rendara.domain.auth.SessionExpiredException
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

/**
 * Decorator of [AuthRepository] that keeps the session's [AuthUser] in
 * [LocalCache] under the key `session`:
 *
 * - [register]/[login] delegate to the remote and store the returned user.
 * - [restore] reads the session from the cache, with the remote as its source.
 * - [logout]/[deleteAccount] delegate to the remote and clear the cache of the
 *   stored session's owner.
 */
class CachedAuth(
    private val remote: AuthRepository,
    private val cache: LocalCache,
) : AuthRepository {

    override suspend fun rememberedEmail(): String? = remote.rememberedEmail()

    /**
     * With no session in the store it delegates straight to the remote. With one it reads
     * `session` from the cache, using the remote as the source. A
     * [SessionExpiredException] is rethrown only if the store still holds a session;
     * if it no longer does, `null` (not signed in) is returned.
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
     * Delegates to the remote and, if a session was stored, clears its owner's
     * cache. The owner's `id` is read from the store before delegating.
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
