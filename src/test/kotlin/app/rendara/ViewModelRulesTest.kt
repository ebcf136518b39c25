/*
 * Runs the view models over hand-written repository objects that answer in place. Main is replaced
 * with an unconfined test dispatcher, so work the models launch runs until it really suspends,
 * inside the call that started it. That lets each assertion read state right after the call. The
 * tests cover profile draft rules, Discover paging errors, requests that finish after the user
 * changed, the mapping of auth failures to messages, and the reuse of the buy event id.
 */
package app.rendara

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.rendara.domain.assets.BuyLink
import app.rendara.domain.assets.BuyRepository
import app.rendara.domain.assets.InteractionState
import app.rendara.domain.assets.SelectionRepository
import app.rendara.domain.assets.XStockPage
import app.rendara.domain.assets.XStockSuggestion
import app.rendara.domain.auth.AuthRepository
import app.rendara.domain.auth.AuthUser
import app.rendara.domain.profile.InvestorProfile
import app.rendara.domain.profile.ProfileOptions
import app.rendara.domain.profile.ProfileRepository
import app.rendara.domain.profile.TaxonomyItem
import app.rendara.ui.assets.BuyViewModel
import app.rendara.ui.assets.DiscoverViewModel
import app.rendara.ui.assets.SavedUiState
import app.rendara.ui.assets.SavedViewModel
import app.rendara.ui.auth.AuthViewModel
import app.rendara.ui.profile.ProfileViewModel
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException
import retrofit2.Response

/**
 * Branches of the view models that the screens rest on, over repositories that answer at once. It
 * runs in Robolectric's sandbox too, so that no Android class is loaded outside it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class ViewModelRulesTest {
    @Before
    fun mainDispatcher() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun resetMainDispatcher() = Dispatchers.resetMain()

    /**
     * Builds the HttpException that Retrofit raises for a non-2xx response, with an empty body, so
     * each model sees the status code as it would from the API.
     */
    private fun http(code: Int) = HttpException(Response.error<Any>(code, ResponseBody.create(null, "")))

    @Test
    fun profileKeepsInterestsAndExclusionsApartAndUpdatesASavedProfile() {
        val item = { id: String -> TaxonomyItem(id, id, id) }
        val saves = mutableListOf<Boolean>()
        val model = ProfileViewModel(object : ProfileRepository {
            override suspend fun options() = ProfileOptions(listOf(item("g1")), listOf(item("ai"), item("energy")), listOf(item("us")))
            // The loaded goals include "gone", which the options do not offer.
            override suspend fun load() = InvestorProfile("SOME", "FIVE_PLUS", setOf("g1", "gone"), setOf("ai"), emptySet(), setOf("us"))
            override suspend fun save(profile: InvestorProfile, onboarding: Boolean) = profile.also { saves += onboarding }
        })
        model.bindUser("u")
        model.edit()
        // edit drops goal ids that are missing from the options, leaving only g1. The error
        // checked next reports that one was dropped.
        assertEquals(setOf("g1"), model.state.value.draft.goalIds)
        assertNotNull(model.state.value.error)
        // Excluding ai, which was an interest, moves it out of interests, so no id is ever in both
        // sets.
        model.toggle("excluded", "ai")
        assertEquals(emptySet<String>() to setOf("ai"), model.state.value.draft.let { it.interestIds to it.excludedInterestIds })
        model.toggle("interests", "ai")
        // An id that the options do not list is ignored.
        model.toggle("interests", "unknown")
        assertEquals(setOf("ai") to emptySet<String>(), model.state.value.draft.let { it.interestIds to it.excludedInterestIds })
        // At step 0 this save does not reach the repository. Five next calls then reach step 5,
        // which all steps allow with this draft. A single recorded false shows that only the
        // second save ran, and that it ran as an update, not onboarding.
        model.save()
        repeat(5) { model.next() }
        model.save()
        assertEquals(listOf(false), saves)
    }

    @Test
    fun discoverKeepsItsPageWhenTheNextOneFails() {
        val first = XStockSuggestion("a", "Ax", "A", "A", "STOCK", "USD", "1", "2025-06-30", null, emptyList(), "r")
        // The failures are used in order: the first loadMore gets 400 and the second gets the
        // offline error.
        val failures = ArrayDeque<Exception>(listOf(http(400), IOException("offline")))
        val model = DiscoverViewModel(object : SelectionRepository {
            override suspend fun catalog(search: String?, assetType: String?, sort: String?, cursor: String?) =
                if (cursor == null) XStockPage(listOf(first), 2, "next") else throw failures.removeFirst()
            override suspend fun feed(cursor: String?) = error("unused")
            override suspend fun xstocks(forceRefresh: Boolean) = error("unused")
            override suspend fun venues(id: String) = error("unused")
            override suspend fun recordBuy(id: String, venue: String) = error("unused")
            override suspend fun savedXstocks() = error("unused")
            override suspend fun changeXstock(id: String, action: String, active: Boolean): InteractionState = throw http(403)
        })
        model.bindUser("u")
        model.loadMore()
        // A 400 on a following page is read as a changed catalog.
        assertEquals("The catalog changed. Reload the results to continue.", model.state.value.pageError)
        model.loadMore()
        assertEquals("Couldn’t load the next page. Please retry.", model.state.value.pageError)
        // Failed pages keep the loaded items and the cursor, so a retry resumes from "next".
        assertEquals(listOf(first) to "next", model.state.value.let { it.items to it.nextCursor })
        model.change(first, "save")
        // A 403 on a change sets consentRequired instead of a plain error.
        assertEquals(true, model.state.value.consentRequired)
    }

    @Test
    fun aChangeStillInFlightNeverReachesTheNextUsersList() {
        val item = XStockSuggestion("a", "Ax", "A", "A", "STOCK", "USD", "1", "2025-06-30", null, emptyList(), "r")
        // The deferred keeps both change calls suspended until both models are bound to another
        // user.
        val reply = CompletableDeferred<InteractionState>()
        val repository = object : SelectionRepository {
            override suspend fun catalog(search: String?, assetType: String?, sort: String?, cursor: String?) = XStockPage(listOf(item), 1, null)
            override suspend fun feed(cursor: String?) = error("unused")
            override suspend fun xstocks(forceRefresh: Boolean) = error("unused")
            override suspend fun venues(id: String) = error("unused")
            override suspend fun recordBuy(id: String, venue: String) = error("unused")
            override suspend fun savedXstocks() = listOf(item)
            override suspend fun changeXstock(id: String, action: String, active: Boolean) = reply.await()
        }
        val saved = SavedViewModel(repository)
        val discover = DiscoverViewModel(repository)
        saved.bind("u")
        discover.bindUser("u")
        saved.change(item, "save")
        discover.change(item, "like")
        // Both models switch to "v" while the requests for "u" still wait. The 403 that arrives
        // afterwards must change nothing for "v".
        saved.bind("v")
        discover.bindUser("v")
        reply.completeExceptionally(http(403))
        // The saved state equals a fresh load for "v", with no flag raised.
        assertEquals(SavedUiState(listOf(item), false), saved.state.value)
        assertEquals(null to false, discover.state.value.let { it.actionError to it.consentRequired })
    }

    @Test
    fun authChecksTheFormAndTurnsEachFailureIntoItsMessage() {
        val failures = ArrayDeque<Exception>()
        val model = AuthViewModel(object : AuthRepository {
            override suspend fun restore(): AuthUser? = null
            override suspend fun register(email: String, password: String): AuthUser = throw http(409)
            override suspend fun login(email: String, password: String): AuthUser = throw failures.removeFirst()
            override suspend fun logout() = Unit
            override suspend fun deleteAccount() = Unit
        })
        // The failure queue is empty, so a login call here would throw. The validation message
        // shows that the form check stopped the submit first.
        model.emailChanged("  ")
        model.passwordChanged(PASSWORD)
        model.submit(register = false)
        assertEquals("Enter an email and a password of 10–128 characters.", model.state.value.error)
        model.emailChanged("new@example.com")
        model.passwordChanged(PASSWORD)
        model.submit(register = true)
        // A 409 on register gets its own message and clears the password field.
        assertEquals("This email is already registered. Sign in instead." to "", model.state.value.let { it.error to it.password })
        mapOf(
            http(401) to "Invalid email or password. Accounts from earlier test builds need to be created once for authdemo.example.",
            http(403) to "This account’s email is not confirmed. Confirm it before signing in.",
            http(422) to "Check your email and password.",
            http(429) to "Too many attempts. Please try again in a minute.",
            http(503) to "The service is unavailable. Please try again.",
            IOException("offline") to "Couldn’t connect. Check your internet connection and try again.",
            IllegalStateException("bad body") to "Couldn’t complete the request. Please try again.",
        ).forEach { (failure, message) ->
            failures += failure
            // The password is set again each round, since a failure can clear it. That way the
            // form check passes and the queued failure is reached.
            model.passwordChanged(PASSWORD)
            // Each submit takes exactly one failure from the queue.
            model.submit(register = false)
            assertEquals(message, model.state.value.error)
        }
    }

    @Test
    fun buyConfirmRetriesWithTheSameEventIdUntilANewPreview() {
        val link = BuyLink("Demo Provider", "https://buy.example/t1?ref=1", "t1", "T1x", true)
        val events = mutableListOf<String>()
        val failures = ArrayDeque<Exception>(listOf(IOException("offline")))
        val model = BuyViewModel(object : BuyRepository {
            // The preview link has no query, so a launch URL equal to link.url can only come from
            // confirm.
            override suspend fun preview(assetId: String, tokenId: String) = link.copy(url = "https://buy.example/t1")
            override suspend fun confirm(assetId: String, tokenId: String, eventId: String): BuyLink {
                events += eventId
                failures.removeFirstOrNull()?.let { throw it }
                return link
            }
        })
        model.bind("u", "aapl")
        model.preview("t1")
        // The first confirm fails offline, after its event id has been recorded.
        model.confirm()
        assertEquals("Could not prepare the external transition. Please retry.", model.state.value.error)
        // The retry sends the same event id as the failed attempt.
        model.confirm()
        assertEquals(link.url, model.state.value.launchUrl)
        model.consumeLaunch()
        // After consumeLaunch, confirming again gives the same URL. Since the count below is 3,
        // this call never reached the repository.
        model.confirm()
        assertEquals(link.url, model.state.value.launchUrl)
        model.preview("t1")
        model.confirm()
        // The calls are the failed one, the retry and the one after the new preview, and only the
        // new preview starts a new event id.
        assertEquals(3, events.size)
        assertEquals(events[0], events[1])
        assertNotEquals(events[1], events[2])
    }
}
