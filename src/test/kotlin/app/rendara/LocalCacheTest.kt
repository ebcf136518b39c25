/*
 * Unit tests of LocalCache over an in-memory Room database and a fake SessionStore whose user can
 * be switched, and of the Cached* wrappers over counting fake repositories. They pin down when a
 * failed network read falls back to the current user's cached copy and puts the cache in read-only
 * mode, which errors drop entries, how long a fresh entry is served without a fetch, and which
 * writes keep their result or drop which cached lists. remote stands for a network source: it
 * throws IOException while online is false, and otherwise counts the read under its name.
 */
package app.rendara

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.rendara.data.auth.SessionStore
import app.rendara.data.auth.TokensDto
import app.rendara.data.auth.UserDto
import app.rendara.data.cache.CacheDatabase
import app.rendara.data.cache.CachedInteractions
import app.rendara.data.cache.CachedProfile
import app.rendara.data.cache.CachedRisk
import app.rendara.data.cache.CachedSelection
import app.rendara.data.cache.LocalCache
import app.rendara.data.cache.OfflineWriteException
import app.rendara.di.AuthNetworkModule
import app.rendara.domain.assets.AssetSummary
import app.rendara.domain.assets.InteractionRepository
import app.rendara.domain.assets.InteractionState
import app.rendara.domain.assets.SelectionPage
import app.rendara.domain.assets.SelectionRepository
import app.rendara.domain.assets.XStockPage
import app.rendara.domain.assets.XStockSelection
import app.rendara.domain.assets.XStockSuggestion
import app.rendara.domain.profile.InvestorProfile
import app.rendara.domain.profile.ProfileRepository
import app.rendara.domain.risk.RiskRepository
import app.rendara.domain.risk.RiskResult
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

/** The cache rules that the offline, read-only mode and every cached screen rest on, and the Cached* writes. */
@RunWith(AndroidJUnit4::class)
class LocalCacheTest {
    /**
     * The store reads this field on every call, so changing it changes the owner of later cache
     * reads.
     */
    private var user = "u1"
    private val store = object : SessionStore {
        override suspend fun read() = TokensDto("access", "refresh", UserDto(user, "$user@example.com"))
        override suspend fun write(tokens: TokensDto) {}
        override suspend fun clear() {}
    }
    /**
     * JUnit builds a new instance for each test, so each test gets its own empty in-memory
     * database.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), CacheDatabase::class.java).build()
    private val cache = LocalCache(db.entries(), store, AuthNetworkModule.moshi())

    /**
     * The fetch throws IOException, so any value returned comes from the cache.
     */
    private fun offline(key: String): String = runBlocking { cache.read<String>(key) { throw IOException("offline") } }

    /**
     * The fetch fails with an HTTP error of the given code, and the same error is expected to
     * reach the caller.
     */
    private fun failing(key: String, code: Int) = assertThrows(HttpException::class.java) {
        runBlocking { cache.read<String>(key) { throw HttpException(Response.error<String>(code, ResponseBody.create(null, ""))) } }
    }

    @Test
    fun networkFailureServesTheOwnersCachedCopyReadOnlyUntilReconnect() = runBlocking<Unit> {
        cache.read<String>("k") { "fresh" }
        assertEquals("fresh", offline("k"))
        // Serving a cached copy after a network failure switches the status to read-only.
        assertTrue(cache.status.value.readOnly)
        // While read-only, requireOnline rejects writes with OfflineWriteException.
        assertThrows(OfflineWriteException::class.java) { cache.requireOnline() }
        cache.reconnect()
        assertFalse(cache.status.value.readOnly)
        // A key that was never fetched has no copy, so the IOException passes through.
        assertThrows(IOException::class.java) { offline("never-fetched") }
        user = "u2"
        // The entry for k was stored for u1, so after the switch to u2 it is not served.
        assertThrows(IOException::class.java) { offline("k") }
    }

    @Test
    fun errorsAndInvalidationDropCachedEntries() = runBlocking<Unit> {
        listOf("a", "b", "selection:1", "selection:2", "saved").forEach { key -> cache.read<String>(key) { key } }
        // A 404 drops only the entry of its own key: a is gone while b is still served.
        failing("a", 404)
        assertThrows(IOException::class.java) { offline("a") }
        assertEquals("b", offline("b"))
        // Invalidating the prefix drops both selection pages but keeps saved.
        cache.invalidate("selection:")
        assertThrows(IOException::class.java) { offline("selection:1") }
        assertThrows(IOException::class.java) { offline("selection:2") }
        assertEquals("saved", offline("saved"))
        // A 403 on the uncached key c also drops the unrelated entry saved.
        failing("c", 403)
        assertThrows(IOException::class.java) { offline("saved") }
    }

    @Test
    fun freshEntriesAreServedWithoutTheNetworkUntilTheyAge() = runBlocking<Unit> {
        assertEquals("first", cache.readFresh<String>("x", 60_000L) { "first" })
        // Within the 60-second age limit the cached first is returned and the second fetch is not
        // used.
        assertEquals("first", cache.readFresh<String>("x", 60_000L) { "second" })
        // A negative age limit makes the entry stale, so the fetch runs and third is returned.
        assertEquals("third", cache.readFresh<String>("x", -1L) { "third" })
    }

    /** Remote sources that count their reads and fail with IOException while offline. */
    private val reads = mutableMapOf<String, Int>()
    private var online = true

    private fun <T> remote(name: String, value: T): T {
        if (!online) throw IOException("offline")
        // merge puts 1 for a name on its first read and adds 1 on each later one.
        reads.merge(name, 1, Int::plus)
        return value
    }

    /**
     * The wrapped fake returns empty results through remote; venues and recordBuy are not
     * exercised.
     */
    private val selection = CachedSelection(object : SelectionRepository {
        override suspend fun feed(cursor: String?) = remote("feed", SelectionPage(emptyList(), 0, null))
        override suspend fun xstocks(forceRefresh: Boolean) = remote("xstocks", XStockSelection(emptyList(), "s", "2025-06-30", emptyList(), emptyList()))
        override suspend fun catalog(search: String?, assetType: String?, sort: String?, cursor: String?) = remote("catalog", XStockPage(emptyList(), 0, null))
        override suspend fun savedXstocks() = remote("saved", emptyList<XStockSuggestion>())
        override suspend fun changeXstock(id: String, action: String, active: Boolean) = remote("change", InteractionState(saved = active))
        override suspend fun venues(id: String) = error("unused")
        override suspend fun recordBuy(id: String, venue: String) = error("unused")
    }, cache)

    /** Reads with the remote sources offline, then reconnects the cache. */
    private fun <T> whileOffline(read: suspend () -> T): T = runBlocking {
        online = false
        // The sources come back online and the cache leaves read-only mode even when read throws,
        // so later steps start online.
        try { read() } finally { online = true; cache.reconnect() }
    }

    @Test
    fun xStockChangesRefetchTheListsTheyAffect() = runBlocking<Unit> {
        suspend fun readLists() = listOf(selection.catalog(), selection.xstocks(), selection.savedXstocks())
        readLists()
        readLists()
        // The second round was served from the cache, so each list reached the network once.
        assertEquals(mapOf("catalog" to 1, "xstocks" to 1, "saved" to 1), reads)
        selection.changeXstock("a", "like", true)
        readLists()
        // A like fetches the catalog and the selection again, but the saved list stays cached.
        assertEquals(mapOf("catalog" to 2, "xstocks" to 2, "saved" to 1, "change" to 1), reads)
        selection.changeXstock("a", "save", true)
        readLists()
        // A save drops all three lists, so each is fetched again.
        assertEquals(mapOf("catalog" to 3, "xstocks" to 3, "saved" to 2, "change" to 2), reads)
        online = false
        // remote throws before counting, so the failed change counts nothing.
        assertThrows(IOException::class.java) { runBlocking { selection.changeXstock("a", "save", false) } }
        online = true
        readLists()
        // The failed change dropped nothing, so every list came from the cache and the counts stay
        // as they were.
        assertEquals(mapOf("catalog" to 3, "xstocks" to 3, "saved" to 2, "change" to 2), reads)
    }

    @Test
    fun writesKeepTheirResultAndDropTheSelection() = runBlocking<Unit> {
        val interactions = CachedInteractions(object : InteractionRepository {
            override suspend fun state(id: String) = remote("state", InteractionState())
            override suspend fun change(id: String, action: String, active: Boolean) = remote("change", InteractionState(liked = active))
            override suspend fun saved() = remote("saved", emptyList<AssetSummary>())
        }, cache)
        interactions.saved()
        selection.feed()
        interactions.change("a", "like", true)
        // A like leaves the cached saved list in place, so it is served offline.
        assertEquals(emptyList<AssetSummary>(), whileOffline { interactions.saved() })
        // The change's result is stored as the item's state, so state("a") is served offline
        // although it was never read.
        assertEquals(InteractionState(liked = true), whileOffline { interactions.state("a") })
        // The like dropped the cached feed, so offline it cannot be served.
        assertThrows(IOException::class.java) { whileOffline { selection.feed() } }
        interactions.change("a", "save", true)
        // A save drops the cached saved list.
        assertThrows(IOException::class.java) { whileOffline { interactions.saved() } }

        val profile = InvestorProfile(experience = "SOME")
        val profiles = CachedProfile(object : ProfileRepository {
            override suspend fun options() = error("unused")
            override suspend fun load() = remote("profile", InvestorProfile())
            override suspend fun save(profile: InvestorProfile, onboarding: Boolean) = remote("save", profile)
        }, cache)
        selection.feed()
        profiles.save(profile, onboarding = true)
        // The saved profile is cached, so load returns it offline without any earlier remote load.
        assertEquals(profile, whileOffline { profiles.load() })
        // Saving the profile also dropped the feed that was read just before.
        assertThrows(IOException::class.java) { whileOffline { selection.feed() } }

        val risk = RiskResult(40, "BALANCED", "v1", "2025-06-30", true)
        val risks = CachedRisk(object : RiskRepository {
            override suspend fun questions() = error("unused")
            override suspend fun load() = remote<RiskResult?>("risk", null)
            override suspend fun assess(version: String, answers: Map<String, String>) = remote("assess", risk)
        }, cache)
        selection.feed()
        risks.assess("v1", emptyMap())
        // The assessment result is cached as the loaded risk, so load returns it offline even
        // though the remote load would return null.
        assertEquals(risk, whileOffline { risks.load() })
        assertThrows(IOException::class.java) { whileOffline { selection.feed() } }
    }
}
