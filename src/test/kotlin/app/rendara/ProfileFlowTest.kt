/*
 * Drives a new account through the real activity against the stub API. It covers sign-up, the
 * five-question risk assessment, the six-step investor profile, the saved summary, a cancelled
 * edit and the return to For You. Each click waits first for the heading of its step, so no click
 * can land on a screen that is still leaving.
 */
package app.rendara

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileFlowTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestBackend).around(compose)

    @Test
    fun newUserCompletesRiskAndProfileThenReturnsToForYou() {
        compose.signUp()
        // One answer per question of stubs/stub-data.json: 3 + 4 + 3 + 3 + 2 of 20 points scores 75, BALANCED.
        val answers = listOf("Wait it out", "Not for 5+ years", "10–25%", "Growth with some swings", "The basics")
        // Each round waits for its own "Question n of 5" heading before it clicks. The last
        // question submits instead of continuing, so five rounds send exactly five answers.
        answers.forEachIndexed { index, answer ->
            compose.waitForText("Question ${index + 1} of 5")
            compose.clickText(answer)
            compose.clickText(if (index == answers.lastIndex) "See my result" else "Continue")
        }
        compose.waitForText("Your Risk Profile")
        compose.waitForText("BALANCED")
        compose.waitForText("75 / 100")
        compose.clickText("Continue")

        // Experience, goals, horizon, interests, exclusions, regions.
        listOf("I have some experience", "Grow my savings over time", "3–5 years", "Artificial intelligence", "Energy", "United States")
            .forEachIndexed { index, choice ->
                compose.waitForText("Step ${index + 1} of 6")
                compose.clickText(choice)
                // Index 5 is the sixth step, regions, whose button saves the profile instead of
                // moving on.
                compose.clickText(if (index == 5) "Save profile" else "Continue")
            }
        val summary = listOf("BALANCED", "I have some experience", "Grow my savings over time", "3–5 years", "Artificial intelligence", "Energy", "United States")
        compose.waitForText("Edit profile")
        // Every choice made in the six steps, plus the risk category, must show on the summary.
        summary.forEach { compose.waitForText(it) }

        // Editing and then cancelling keeps the saved profile.
        compose.clickText("Edit profile")
        compose.waitForText("Step 1 of 6")
        compose.clickText("Cancel")
        // The same summary must still show after Cancel, so an edit that is never saved leaves the
        // stored profile as it was.
        summary.forEach { compose.waitForText(it) }

        compose.clickText("Back to For You")
        compose.waitForText("Selected for exploration")
        // The match is by substring, since the reason text on the card only has to contain this
        // phrase.
        compose.waitForText("Matches your interest in artificial intelligence", substring = true)
    }
}
