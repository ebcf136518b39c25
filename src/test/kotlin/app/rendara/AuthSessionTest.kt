/*
 * Checks the session rules of RemoteAuthRepository over KeystoreSessionStore against the stub
 * server: persistence across restarts, logout, account deletion, a single refresh of an expired
 * access token, and the end of a session once a refresh no longer helps. A restart is simulated by
 * building a new repository over the same API and store, so only what the store kept carries over.
 * The server's access token lifetime is switched between 0 and 900 seconds, so the next tokens
 * issued either expire at once or stay valid.
 */
package app.rendara

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.rendara.data.auth.KeystoreSessionStore
import app.rendara.data.auth.RemoteAuthRepository
import app.rendara.di.AuthNetworkModule
import app.rendara.domain.auth.SessionExpiredException
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException

/** The session rules that every protected call rests on, against the stub API server. */
@RunWith(AndroidJUnit4::class)
class AuthSessionTest {
    /**
     * TestBackend serves directly as the rule here, because these tests need the stub server but
     * no activity.
     */
    @get:Rule
    val backend = TestBackend

    private val moshi = AuthNetworkModule.moshi()
    private val api = AuthNetworkModule.authApi(AuthNetworkModule.retrofit(moshi))
    /**
     * The store is built on the application context, so what one repository writes is what the
     * next one reads.
     */
    private val store = KeystoreSessionStore(ApplicationProvider.getApplicationContext(), moshi)

    /** A new repository over the same store, as after a restart of the app. */
    private fun restarted() = RemoteAuthRepository(api, store)

    @Test
    fun sessionSurvivesRestartLogoutKeepsOnlyTheEmailAndDeleteRefreshesTheToken() = runBlocking {
        val email = newEmail()
        val user = restarted().register(email, PASSWORD)
        assertEquals(user, restarted().restore())
        restarted().logout()
        // Logout removes the stored tokens, yet rememberedEmail still returns the address
        // afterwards.
        assertNull(store.read())
        assertNull(restarted().restore())
        assertEquals(email, restarted().rememberedEmail())
        restarted().login(email, PASSWORD)
        // Deleting refreshes an expired access token first, as every protected call does.
        TestBackend.server.expireAccessTokens()
        restarted().deleteAccount()
        assertNull(restarted().rememberedEmail())
        // After deletion the same credentials get HTTP 401, which shows the server removed the
        // account.
        assertEquals(401, assertThrows(HttpException::class.java) { runBlocking { restarted().login(email, PASSWORD) } }.code())
    }

    @Test
    fun expiredAccessTokenIsRefreshedOnceAndA401AfterTheRefreshEndsTheSession() = runBlocking {
        val repository = restarted()
        // A lifetime of zero makes the tokens issued at registration expire immediately.
        TestBackend.server.accessTokenTtlSeconds = 0
        repository.register(newEmail(), PASSWORD)
        val expired = store.read()!!.accessToken
        TestBackend.server.accessTokenTtlSeconds = 900
        val tokens = mutableListOf<String>()
        val me = repository.withAccessToken { token -> tokens += token; api.me("Bearer $token").data }
        // The block ran twice: first with the expired token, then with the refreshed token that
        // the store now holds.
        assertEquals(listOf(expired, store.read()!!.accessToken), tokens)
        assertNotNull(me.id)

        // With the lifetime at zero again, the tokens from this login and from the one refresh
        // both expire, so the call fails after refreshing.
        TestBackend.server.accessTokenTtlSeconds = 0
        repository.login(me.email, PASSWORD)
        assertThrows(SessionExpiredException::class.java) {
            runBlocking { repository.withAccessToken { token -> api.me("Bearer $token") } }
        }
        // Ending the session clears the tokens but keeps the email for the next sign-in.
        assertNull(store.read())
        assertEquals(me.email, store.readEmail())
    }

    @Test
    fun restoreRefreshesAnExpiredTokenKeepsTheSessionOfflineAndForgetsARevokedOne() = runBlocking {
        TestBackend.server.accessTokenTtlSeconds = 0
        val user = restarted().register(newEmail(), PASSWORD)
        val expired = store.read()!!
        TestBackend.server.accessTokenTtlSeconds = 900
        assertEquals(user, restarted().restore())
        // Restore refreshed the expired tokens, so the stored tokens have changed.
        assertNotEquals(expired, store.read())

        val live = store.read()
        TestBackend.goOffline()
        try {
            // Offline, restore throws IOException instead of returning null, and the stored tokens
            // stay as they were.
            assertThrows(IOException::class.java) { runBlocking { restarted().restore() } }
        } finally {
            // Going online in finally brings the backend back even when the assertion fails.
            TestBackend.goOnline()
        }
        assertEquals(live, store.read())

        // Writing back the tokens that the refresh above replaced makes restore fail to refresh;
        // it then returns null and clears the store.
        store.write(expired)
        assertNull(restarted().restore())
        assertNull(store.read())
    }
}
