package app.rendara

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RegistrationTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestBackend).around(compose)

    @Test
    fun seededUserSignsIn() {
        val email = seedReadyUser()
        compose.signIn(email)
        compose.waitForText("Selected for exploration")
    }

    @Test
    fun signUpShowsLegalGate() {
        compose.signUp()
        compose.waitForText("Your comfort with uncertainty")
    }
}
