package app.rendara

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import app.rendara.data.auth.KeystoreSessionStore
import app.rendara.di.AuthNetworkModule
import app.rendara.stubs.AndroidKeyStoreStandIn
import app.rendara.stubs.StubApiServer
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * Outer rule of every app test: the stub API server runs once per test JVM, on the port that the
 * build put into BuildConfig.API_BASE_URL; the Keystore stand-in is registered; a session stored
 * by an earlier test is forgotten, so each test starts signed out.
 */
object TestBackend : ExternalResource() {
    val server: StubApiServer by lazy { StubApiServer(URI(BuildConfig.API_BASE_URL).port).start() }

    override fun before() {
        server.accessTokenTtlSeconds = 900
        AndroidKeyStoreStandIn.install()
        val store = KeystoreSessionStore(ApplicationProvider.getApplicationContext(), AuthNetworkModule.moshi())
        runBlocking {
            store.clear()
            store.clearEmail()
        }
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 20_000) {
    try {
        waitUntil(timeoutMillis) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        println(onRoot(useUnmergedTree = true).printToString())
        throw e
    }
}

fun ComposeTestRule.clickText(text: String, substring: Boolean = false) {
    waitForText(text, substring)
    onNodeWithText(text, substring).scrollIntoView().performClick()
}

/** Lists and scrolling pages show only part of their content on the small test screen. */
fun SemanticsNodeInteraction.scrollIntoView(): SemanticsNodeInteraction = apply {
    runCatching { performScrollTo() }
}
