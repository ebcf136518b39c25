package app.rendara

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.rendara.data.auth.SessionStore
import app.rendara.data.auth.TokensDto
import app.rendara.data.auth.UserDto
import app.rendara.data.cache.CacheDatabase
import app.rendara.data.cache.LocalCache
import app.rendara.data.cache.OfflineWriteException
import app.rendara.di.AuthNetworkModule
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException
import retrofit2.Response

/** The cache rules that the offline, read-only mode and every cached screen rest on. */
@RunWith(AndroidJUnit4::class)
class LocalCacheTest {
    private var user = "u1"
    private val store = object : SessionStore {
        override suspend fun read() = TokensDto("access", "refresh", UserDto(user, "$user@example.com"))
        override suspend fun write(tokens: TokensDto) {}
        override suspend fun clear() {}
    }
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), CacheDatabase::class.java).build()
    private val cache = LocalCache(db.entries(), store, AuthNetworkModule.moshi())

    private fun offline(key: String): String = runBlocking { cache.read<String>(key) { throw IOException("offline") } }

    private fun failing(key: String, code: Int) = assertThrows(HttpException::class.java) {
        runBlocking { cache.read<String>(key) { throw HttpException(Response.error<String>(code, ResponseBody.create(null, ""))) } }
    }

    @Test
    fun networkFailureServesTheOwnersCachedCopyReadOnlyUntilReconnect() = runBlocking<Unit> {
        cache.read<String>("k") { "fresh" }
        assertEquals("fresh", offline("k"))
        assertTrue(cache.status.value.readOnly)
        assertThrows(OfflineWriteException::class.java) { cache.requireOnline() }
        cache.reconnect()
        assertFalse(cache.status.value.readOnly)
        assertThrows(IOException::class.java) { offline("never-fetched") }
        user = "u2"
        assertThrows(IOException::class.java) { offline("k") }
    }

    @Test
    fun errorsAndInvalidationDropCachedEntries() = runBlocking<Unit> {
        listOf("a", "b", "selection:1", "selection:2", "saved").forEach { key -> cache.read<String>(key) { key } }
        failing("a", 404)
        assertThrows(IOException::class.java) { offline("a") }
        assertEquals("b", offline("b"))
        cache.invalidate("selection:")
        assertThrows(IOException::class.java) { offline("selection:1") }
        assertThrows(IOException::class.java) { offline("selection:2") }
        assertEquals("saved", offline("saved"))
        failing("c", 403)
        assertThrows(IOException::class.java) { offline("saved") }
    }

    @Test
    fun freshEntriesAreServedWithoutTheNetworkUntilTheyAge() = runBlocking<Unit> {
        assertEquals("first", cache.readFresh<String>("x", 60_000L) { "first" })
        assertEquals("first", cache.readFresh<String>("x", 60_000L) { "second" })
        assertEquals("third", cache.readFresh<String>("x", -1L) { "third" })
    }
}
