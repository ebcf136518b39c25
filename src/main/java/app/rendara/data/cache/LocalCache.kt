/*
 * Caches server responses per signed-in user, keyed by string and stored as Moshi JSON with a save
 * time. Each call resolves the session owner first, and writes recheck that owner afterward so one
 * user's data is never stored under another. Reads try the network and fall back to the cached row
 * on IOException, marking the key stale in the status flow. Keys are removed from the stale map by
 * a successful write, a fresh cache hit, invalidation or clearing.
 */
package app.rendara.data.cache

import app.rendara.data.auth.SessionStore
import app.rendara.domain.auth.SessionExpiredException
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Type
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.HttpException

class LocalCache(val dao: CacheDao, val store: SessionStore, val moshi: Moshi) {
    /**
     * Holds the current owner, generation and the stale map, which goes from key to the savedAt of
     * the copy being served.
     */
    private val mutable = MutableStateFlow(CacheStatus())
    val status: StateFlow<CacheStatus> = mutable.asStateFlow()

    /**
     * When the user changes, status is rebuilt with only owner and generation carried over, so
     * stale entries from the previous user are dropped.
     */
    suspend fun owner(): String = store.read()?.user?.id?.also { if (status.value.owner != it) mutable.value = CacheStatus(owner = it, generation = status.value.generation) } ?: throw SessionExpiredException()
    fun requireOnline() { if (status.value.readOnly) throw OfflineWriteException() }
    fun reconnect() { mutable.value = CacheStatus(owner = status.value.owner, generation = status.value.generation + 1) }
    /**
     * Stale entries are reset only if the cleared owner is the one shown in status.
     */
    suspend fun clear(owner: String) { dao.clear(owner); if (status.value.owner == owner) mutable.value = status.value.copy(stale = emptyMap()) }
    /**
     * The trailing % is appended to the prefix before it reaches the DAO, and stale keys are
     * filtered by the same prefix.
     */
    suspend fun invalidate(prefix: String) { val owner = owner(); dao.deletePrefix(owner, "$prefix%"); mutable.value = status.value.copy(stale = status.value.stale.filterKeys { !it.startsWith(prefix) }) }
    fun fresh(key: String) { mutable.value = status.value.copy(stale = status.value.stale - key) }

    suspend fun <T> put(key: String, type: Type, value: T) {
        val owner = owner()
        val json = moshi.adapter<T>(type).toJson(value)
        dao.put(CacheEntry(owner, key, json, System.currentTimeMillis()))
        // The session may have switched users while writing; drop that user's data.
        if (store.read()?.user?.id != owner) { clear(owner); throw SessionExpiredException() }
        fresh(key)
    }

    /**
     * typeOf keeps the generic arguments, so a type such as List<Item> reaches Moshi intact.
     */
    suspend inline fun <reified T> read(key: String, noinline request: suspend () -> T): T = read(key, typeOf<T>().javaType, request)
    suspend inline fun <reified T> readFresh(key: String, maxAgeMillis: Long, noinline request: suspend () -> T): T = readFresh(key, typeOf<T>().javaType, maxAgeMillis, request)
    suspend fun <T> readFresh(key: String, type: Type, maxAgeMillis: Long, request: suspend () -> T): T {
        val owner = owner()
        val cached = dao.get(owner, key)
        // The age limit is inclusive: with savedAt 1000, now 6000 and maxAgeMillis 5000, the age
        // is 5000, so the cached copy is returned.
        if (cached != null && System.currentTimeMillis() - cached.savedAt <= maxAgeMillis) {
            // If the JSON decodes to null, this falls through to a network read.
            moshi.adapter<T>(type).fromJson(cached.json)?.let { fresh(key); return it }
        }
        return read(key, type, request)
    }

    suspend fun <T> read(key: String, type: Type, request: suspend () -> T): T {
        val owner = owner()
        // onSuccess and onFailure are inline, so return exits read directly; exceptions thrown
        // inside them are not caught by runCatching.
        runCatching { request() }.onSuccess { value ->
            if (store.read()?.user?.id != owner) { clear(owner); throw SessionExpiredException() }
            put(key, type, value); return value
        }.onFailure { error ->
            when (error) {
                // Network failure: fall back to the cached copy and mark it stale.
                is IOException -> {
                    // The session is checked before and after the DAO lookup, so a cached row is
                    // never returned for a user who has just been signed out.
                    if (store.read()?.user?.id != owner) throw SessionExpiredException()
                    val cached = dao.get(owner, key) ?: throw error
                    if (store.read()?.user?.id != owner) throw SessionExpiredException()
                    val value = moshi.adapter<T>(type).fromJson(cached.json)
                    mutable.value = status.value.copy(stale = status.value.stale + (key to cached.savedAt))
                    @Suppress("UNCHECKED_CAST")
                    return value as T
                }
                is HttpException -> {
                    // 401 and 403 wipe all of the owner's rows; 404 and 409 drop only this key.
                    // The error is rethrown in every case.
                    if (error.code() in listOf(401, 403)) clear(owner)
                    else if (error.code() in listOf(404, 409)) { dao.delete(owner, key); fresh(key) }
                    throw error
                }
                is SessionExpiredException -> { clear(owner); throw error }
                else -> throw error
            }
        }
        // Every branch above returns or throws, so this line only gives the function a value of
        // type T.
        error("Unreachable cache state")
    }
}
