/*
 * UI tests of the screens shown before sign-in: the landing page and its steps, the registration
 * form rejecting a short password, and the legal gate that a new registration passes before the
 * risk questionnaire. Each test starts a fresh MainActivity inside TestBackend.
 */
package app.rendara

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LandingTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestBackend).around(compose)

    @Test
    fun landingShowsTheStepsAndOpensRegistration() {
        // The headline holds a line break, so the newline must be part of the matched text.
        compose.waitForText("Meet the market\non your terms.")
        listOf("Create your risk profile", "Get your list of xStocks", "Like and save what interests you", "Sign in")
            .forEach { compose.onNodeWithText(it).assertExists() }
        compose.clickText("Create account")
        compose.waitForText("Create your account")
        compose.onNodeWithText("Email").performTextInput("new@example.com")
        // A five-character password is below the 10-character minimum stated in the error message
        // that follows.
        compose.onNodeWithText("Password").performTextInput("short")
        compose.clickText("Create account")
        compose.waitForText("Enter an email and a password of 10–128 characters.")
    }

    @Test
    fun registrationOpensADocumentAndAcceptsTheLegalGate() {
        compose.clickText("Create account")
        compose.waitForText("Create your account")
        // Replacing the text instead of appending it leaves exactly the new email and PASSWORD in
        // the fields.
        compose.onNodeWithText("Email").performTextReplacement(newEmail())
        compose.onNodeWithText("Password").performTextReplacement(PASSWORD)
        compose.clickText("Create account")
        // A successful registration leads to the legal gate and not directly into the app.
        compose.waitForText("Before we continue")
        // The sentence's links are its children, in order: Terms of Use, Privacy Policy, Consent.
        compose.onNodeWithText("Privacy Policy", substring = true).onChildAt(1).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForText("VERSION 2025-05")
        // The opened document shows its title; Back then returns to the gate.
        compose.onNodeWithText("Privacy Policy").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.clickText("Accept and continue")
        // Accepting the gate leads to the first of five risk questions.
        compose.waitForText("Question 1 of 5")
    }
}
