/*
 * Tests the asset page reached from Discover: buying through a provider demo, the read-only cached
 * copy shown offline, the like and not-interested choices, and switching the chart's history
 * period. Each test signs in a seeded user, opens Discover and then goes through openApple, which
 * scrolls the lazy list to the first Open chart button because that entry may not be composed yet.
 * Several clicks go through the OnClick semantics action, since sheets and dialogs extend past
 * their windows on the small test screen.
 */
package app.rendara

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AssetPageTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestBackend).around(compose)

    /** Opens Apple's asset page from the first xStock in Discover. */
    private fun openApple() {
        // Waiting for the count text makes sure the first page has loaded before the list is
        // scrolled.
        compose.waitForText("Showing 10 of 24")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Open chart"))
        compose.onAllNodesWithText("Open chart").onFirst().performClick()
        compose.waitForText("Apple Inc.")
    }

    private fun signInToDiscover() {
        compose.signIn(seedReadyUser())
        compose.clickText("Discover")
    }

    @Test
    fun assetBuyOpensTheProviderDemoOfTheChosenToken() {
        signInToDiscover()
        openApple()
        compose.clickText("Buy")
        compose.waitForText("Choose demo token")
        compose.onAllNodesWithText("AAPLx · Demo Issuer Ltd.").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        // The dialog's buttons lie outside its window on the small test screen: click through semantics.
        compose.waitForText("Open provider demo")
        compose.onNodeWithText("Open provider demo").performSemanticsAction(SemanticsActions.OnClick)
        // The dialog closes once the browser has been started.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Confirm external demo").fetchSemanticsNodes().isEmpty() }
        // Robolectric records started activities instead of launching them, so nextStartedActivity
        // returns the intent that the demo button sent.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The data string doubles as the assertion message, so a failure shows the URL that was
        // actually opened.
        assertTrue(intent.dataString, intent.dataString!!.startsWith("https://buy.demo-provider.example/"))
    }

    @Test
    fun offlineTheCachedAssetPageIsReadOnlyUntilReconnect() {
        signInToDiscover()
        openApple()
        compose.clickText("Save")
        compose.waitForText("Saved · Remove")
        compose.clickText("Back to Discover")
        // The page is saved and left while online, so on the second visit it can only come from
        // the copy cached on the first.
        TestBackend.goOffline()
        openApple()
        compose.waitForText("Cached data · read only")
        compose.waitForText("Saved · Remove")
        // The Saved button is disabled while the cache is read-only, and so is Buy below it.
        compose.onNodeWithText("Saved · Remove").assertIsNotEnabled()
        compose.onNodeWithText("Buy").scrollIntoView().assertIsNotEnabled()
        TestBackend.goOnline()
        // The backend is online again before Reconnect is clicked, so the signed-in screens can
        // load from the network.
        compose.clickText("Reconnect")
        // Reconnecting starts the signed-in screens afresh, from the network.
        compose.waitForText("Selected for exploration")
        compose.onNodeWithText("Cached data · read only").assertDoesNotExist()
    }

    @Test
    fun likeAndNotInterestedExcludeEachOtherAndAreKeptByTheServer() {
        signInToDiscover()
        openApple()
        compose.clickText("Liked")
        // Waiting for the selected state, and not only for the text, confirms that the like has
        // been applied before Not interested is clicked.
        compose.waitFor(hasText("Liked") and isSelected())
        compose.clickText("Not interested")
        compose.waitForText("Not interested · Undo")
        compose.clickText("Back to Discover")
        openApple()
        compose.waitForText("Not interested · Undo")
        // Reopening the page loads its state again, so an unselected Liked shows that marking it
        // not interested cleared the earlier like.
        compose.onNodeWithText("Liked").assertIsNotSelected()
    }

    @Test
    fun aHistoryPeriodLoadsItsChart() {
        signInToDiscover()
        openApple()
        // The page opens on the 1Y period; the substring match finds the period inside a longer
        // text.
        compose.waitForText("· 1Y", substring = true)
        compose.onNodeWithText("1M").scrollIntoView().performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForText("· 1M", substring = true)
        // The chart's content description names the chosen period, which shows that the 1M history
        // loaded.
        compose.onNodeWithContentDescription("Synthetic 1M price chart", substring = true).assertExists()
    }
}
