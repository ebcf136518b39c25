/*
 * Drives the account actions in the app's menu: a seeded user signs in, signs out, signs in again
 * and deletes the account, and a last sign-in with the same email must then fail. Every step waits
 * for its text before acting on it, because the screens load asynchronously.
 */
package app.rendara

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AccountTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * RuleChain makes TestBackend the outer rule, so it starts before MainActivity launches and
     * stops only after the activity has closed.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestBackend).around(compose)

    /** Sheets and dialogs lie partly outside their windows on the small test screen. */
    private fun menu(item: String) {
        // Waiting for the screen shown after sign-in ensures the menu button exists before it is
        // clicked.
        compose.waitForText("Selected for exploration")
        compose.onNodeWithContentDescription("Open menu").performClick()
        compose.waitForText(item)
        compose.onNodeWithText(item).performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun signOutAndDeleteTheAccountFromTheMenu() {
        val email = seedReadyUser()
        compose.signIn(email)
        menu("Sign out")
        compose.signIn(email)
        menu("Delete account")
        compose.waitForText("Delete")
        compose.onNodeWithText("Delete").performSemanticsAction(SemanticsActions.OnClick)
        compose.signIn(email)
        // The substring match finds the error inside a longer message; the sign-in that succeeded
        // before deletion now fails.
        compose.waitForText("Invalid email or password", substring = true)
    }
}
