/*
 * Checks start-up from a stored session. A rule placed between TestBackend and the activity logs a
 * seeded account in through the same KeystoreSessionStore that the app reads. The activity
 * therefore opens straight on For You. The second test makes the server expire access tokens, then
 * shows that a screen still loads and that the stored token has changed.
 */
package app.rendara

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.rendara.data.auth.KeystoreSessionStore
import app.rendara.data.auth.RemoteAuthRepository
import app.rendara.di.AuthNetworkModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

/** The app starts from a session that an earlier run stored, before any screen is shown. */
@RunWith(AndroidJUnit4::class)
class SessionStartTest {
    private val moshi = AuthNetworkModule.moshi()
    private val store = KeystoreSessionStore(ApplicationProvider.getApplicationContext(), moshi)
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * This rule must run after TestBackend clears the store and before the activity launches, and
     * the RuleChain below gives exactly that order.
     */
    private val storedSession = object : ExternalResource() {
        override fun before() {
            runBlocking { RemoteAuthRepository(AuthNetworkModule.authApi(AuthNetworkModule.retrofit(moshi)), store).login(seedReadyUser(), PASSWORD) }
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestBackend).around(storedSession).around(compose)

    @Test
    fun storedSessionOpensForYouWithoutSigningIn() {
        compose.waitForText("Selected for exploration")
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheScreenLoads() {
        compose.waitForText("Selected for exploration")
        val before = runBlocking { store.read()!!.accessToken }
        // After the expiry, Discover can only show its count once a call that needs a token has
        // succeeded. The different stored token shows that a new one was saved in between.
        TestBackend.server.expireAccessTokens()
        compose.clickText("Discover")
        compose.waitForText("Showing 10 of 24")
        assertNotEquals(before, runBlocking { store.read()!!.accessToken })
    }
}
