package app.rendara

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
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
 * Outer rule of every app test: the stub API server runs on the port that the build put into
 * BuildConfig.API_BASE_URL, once per test JVM and again after a test took it offline; the Keystore
 * stand-in is registered; a session stored by an earlier test is forgotten, so each test starts
 * signed out.
 */
object TestBackend : ExternalResource() {
    val server = StubApiServer(URI(BuildConfig.API_BASE_URL).port)
    private var serving = false

    override fun before() {
        if (!serving) goOnline()
        server.accessTokenTtlSeconds = 900
        AndroidKeyStoreStandIn.install()
        val store = KeystoreSessionStore(ApplicationProvider.getApplicationContext(), AuthNetworkModule.moshi())
        runBlocking {
            store.clear()
            store.clearEmail()
        }
    }

    /** Takes the API away, as when the device loses its connection. */
    fun goOffline() {
        server.stop()
        serving = false
    }

    /** Brings the API back with the accounts it had. */
    fun goOnline() {
        server.start()
        serving = true
    }
}

/** Waits for a node that matches; when none comes, prints the screen's semantics trees. */
fun ComposeTestRule.waitFor(matcher: SemanticsMatcher) {
    try {
        waitUntil(20_000) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        val roots = onAllNodes(isRoot(), useUnmergedTree = true)
        roots.fetchSemanticsNodes().indices.forEach { println(roots[it].printToString()) }
        throw e
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = waitFor(hasText(text, substring))

/** Clicks the node with this text once it is enabled. */
fun ComposeTestRule.clickText(text: String, substring: Boolean = false) {
    val enabled = hasText(text, substring) and isEnabled()
    waitFor(enabled)
    onNode(enabled).scrollIntoView().performClick()
}

/** Lists and scrolling pages show only part of their content on the small test screen. */
fun SemanticsNodeInteraction.scrollIntoView(): SemanticsNodeInteraction = apply {
    runCatching { performScrollTo() }
}

const val PASSWORD = "Correct-horse-42"

private val emails = java.util.concurrent.atomic.AtomicInteger()

fun newEmail(): String = "user${System.nanoTime()}-${emails.incrementAndGet()}@example.com"

/** Creates an account through the landing screen and accepts the legal documents. */
fun ComposeTestRule.signUp(email: String = newEmail()): String {
    clickText("Create account")
    waitForText("Create your account")
    onNodeWithText("Email").performTextReplacement(email)
    onNodeWithText("Password").performTextReplacement(PASSWORD)
    clickText("Create account")
    clickText("Accept and continue")
    return email
}

/** Signs in through the landing screen. */
fun ComposeTestRule.signIn(email: String) {
    clickText("Sign in")
    waitForText("Welcome back")
    onNodeWithText("Email").performTextReplacement(email)
    onNodeWithText("Password").performTextReplacement(PASSWORD)
    clickText("Sign in")
}

/**
 * Readies an account straight through the stub API, as the app's onboarding would: accepted
 * documents, a risk assessment from each question's first option, and an investor profile.
 */
fun seedReadyUser(email: String = newEmail()): String {
    val auth = "Bearer " + StubCalls.send("POST", "auth/register", null, mapOf("email" to email, "password" to PASSWORD))["access_token"]
    val documents = StubCalls.send("GET", "legal/consents/me", auth)["documents"] as List<Map<String, Any?>>
    StubCalls.send("POST", "legal/consents", auth, mapOf("consents" to documents.map { mapOf("document_id" to it["id"], "version" to it["version"]) }))
    val questionnaire = StubCalls.send("GET", "risk/questions", auth)
    val answers = (questionnaire["questions"] as List<Map<String, Any?>>).map {
        mapOf("question_id" to it["id"], "option_id" to (it["options"] as List<Map<String, Any?>>).first()["id"])
    }
    StubCalls.send("POST", "risk/assessment", auth, mapOf("questionnaire_version" to questionnaire["questionnaire_version"], "answers" to answers))
    val first = { kind: String -> (StubCalls.list(kind).first())["id"] }
    StubCalls.send(
        "POST", "profile/onboarding", auth,
        mapOf(
            "experience" to "SOME", "investment_horizon" to "THREE_FIVE", "goal_ids" to listOf(first("goals")),
            "interest_ids" to listOf(first("interests")), "excluded_interest_ids" to emptyList<String>(), "region_ids" to listOf(first("regions")),
        ),
    )
    return email
}

@Suppress("UNCHECKED_CAST")
private object StubCalls {
    private val client = okhttp3.OkHttpClient()
    private val json = com.squareup.moshi.Moshi.Builder().build().adapter(Any::class.java)

    fun list(path: String): List<Map<String, Any?>> = call("GET", path, null, null) as List<Map<String, Any?>>

    fun send(method: String, path: String, auth: String?, body: Any? = null): Map<String, Any?> = call(method, path, auth, body) as Map<String, Any?>

    private fun call(method: String, path: String, auth: String?, body: Any?): Any? {
        val request = okhttp3.Request.Builder().url(BuildConfig.API_BASE_URL + "api/v1/" + path)
            .method(method, body?.let { okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), json.toJson(it)) })
        auth?.let { request.header("Authorization", it) }
        client.newCall(request.build()).execute().use { response ->
            check(response.isSuccessful) { "$method $path: ${response.code()}" }
            return (json.fromJson(response.body()!!.string()) as Map<String, Any?>)["data"]
        }
    }
}
