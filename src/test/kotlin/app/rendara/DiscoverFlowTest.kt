/*
 * UI tests of the signed-in sections: a For You card opening its detail and the asset page,
 * Discover's paging, filter, search and saving, the venue link for buying an xStock, and Learn's
 * articles across an activity recreation. openSection signs in a seeded user, waits for the screen
 * shown after sign-in and opens a section by its title. It returns the email, so a test can look
 * up what the server recorded for that user.
 */
package app.rendara

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DiscoverFlowTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestBackend).around(compose)

    /**
     * The email is returned because the venue test queries the server's recorded clicks by user.
     */
    private fun openSection(title: String): String {
        val email = seedReadyUser()
        compose.signIn(email)
        compose.waitForText("Selected for exploration")
        compose.clickText(title)
        return email
    }

    /** Scrolls the section's lazy list until an entry that may not be composed yet is in view. */
    private fun scrollListTo(text: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    @Test
    fun forYouCardLoadsItsDetailAndOpensTheAssetPage() {
        openSection("For You")
        // The matcher requires a clickable, enabled node containing Solana, so the wait ends only
        // once a card can actually be clicked.
        val card = hasClickAction() and hasText("Solana", substring = true) and isEnabled()
        compose.waitFor(card)
        compose.onAllNodes(card).onFirst().scrollIntoView().performClick()
        // Details is enabled once the full record has loaded.
        compose.waitFor(hasText("Details") and isEnabled())
        // The 7d change figure is already on screen before Details is clicked.
        compose.onNodeWithText("7d change").assertExists()
        compose.clickText("Details")
        compose.clickText("Back to For You")
        compose.waitForText("Selected for exploration")
    }

    @Test
    fun discoverFiltersPagesAndSavesIntoSaved() {
        openSection("Discover")
        compose.waitForText("Showing 10 of 24")
        scrollListTo("Load more")
        // Load more fetches the next page, taking the count from 10 to 20 of 24.
        compose.clickText("Load more")
        // Scrolling back to index 0 composes the start of the list again before the count text is
        // checked.
        compose.onNode(hasScrollToNodeAction()).performScrollToIndex(0)
        compose.waitForText("Showing 20 of 24")
        // The ETFs filter restarts the listing; 6 of 6 is one full page with nothing left to load.
        compose.clickText("ETFs")
        compose.waitForText("Showing 6 of 6")
        compose.onNodeWithText("Search by symbol or name").performTextInput("spy")
        // The search runs on the IME action and narrows the list to a single result.
        compose.onNodeWithText("Search by symbol or name").performImeAction()
        compose.waitForText("Showing 1 of 1")
        scrollListTo("Save")
        compose.clickText("Save")
        compose.waitForText("Saved · Remove")
        compose.clickText("Saved")
        compose.waitForText("SPDR S&P 500 ETF Trust")
        compose.clickText("Remove")
        // Removing the only saved xStock leaves the section's empty message.
        compose.waitForText("You have not saved any xStocks yet", substring = true)
    }

    @Test
    fun xStockBuyOpensTheVenueInTheBrowserAndRecordsTheClick() {
        val email = openSection("Discover")
        compose.waitForText("Showing 10 of 24")
        scrollListTo("Buy")
        // The first Buy belongs to the first xStock in the list, which the expected URL ties to
        // AAPLx.
        compose.onAllNodesWithText("Buy").onFirst().scrollIntoView().performClick()
        compose.waitForText("CEX")
        compose.clickText("Open Demo Exchange")
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://exchange.demo.example/trade/AAPLx", intent.dataString)
        // The click reaches the server after the browser intent, so the test polls for up to 20
        // seconds until it appears.
        compose.waitUntil(20_000) { TestBackend.server.venueClicks(email).isNotEmpty() }
        // single() also fails unless exactly one click was recorded for this user.
        assertEquals("Demo Exchange", TestBackend.server.venueClicks(email).single()["venue"])
    }

    @Test
    fun learnListsTheArticlesAndKeepsTheOpenOneOnRotation() {
        openSection("Learn")
        compose.waitForText("What is an xStock?")
        // onFirst allows Basics to appear on several entries.
        compose.onAllNodesWithText("Basics").onFirst().assertExists()
        compose.clickText("What is an xStock?")
        compose.waitForText("An xStock is a token on a blockchain", substring = true)
        // A rotation recreates the activity; the open article stays open.
        compose.activityRule.scenario.recreate()
        compose.waitForText("An xStock is a token on a blockchain", substring = true)
    }
}
