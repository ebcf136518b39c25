/*
 * Drives a two-step buy flow for one bound user and asset: preview fetches a link for a chosen
 * token, then confirm submits it and publishes the link URL for the UI to open. All progress,
 * errors and flags live in one BuyUiState flow. bind must come before preview, and preview must
 * succeed before confirm does anything.
 */
package app.rendara.ui.assets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.rendara.domain.assets.BuyRepository
import app.rendara.domain.auth.SessionExpiredException
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

class BuyViewModel @Inject constructor(
    private val repository: BuyRepository,
) : ViewModel() {
    private val mutableState = MutableStateFlow(BuyUiState())
    val state: StateFlow<BuyUiState> = mutableState.asStateFlow()
    private var job: Job? = null
    /**
     * Holds the user and asset id pair; preview and confirm use only the asset id and return early
     * while this is null.
     */
    private var key: Pair<String, String>? = null
    /**
     * Created on the first confirm and reused by every later confirm attempt until dismiss clears
     * it, so retries send the same event id to the repository.
     */
    private var eventId: String? = null
    fun bind(user: String, id: String) {
        val next = user to id
        // Binding the same pair again keeps the current state; a new user or asset cancels any
        // request and resets everything.
        if (key != next) { clear(); key = next }
    }
    fun clear() { dismiss(); key = null }
    fun dismiss() { job?.cancel(); eventId = null; mutableState.value = BuyUiState() }
    /**
     * dismiss first cancels any earlier request and drops the event id, so each preview starts a
     * fresh flow, marked busy until the link arrives.
     */
    fun preview(tokenId: String) { val assetId = key?.second ?: return; dismiss(); mutableState.value = BuyUiState(tokenId = tokenId, busy = true); job = viewModelScope.launch { try { mutableState.value = mutableState.value.copy(link = repository.preview(assetId, tokenId), busy = false) } catch (error: Exception) { fail(error) } } }
    /**
     * Ignored while busy or before a preview link exists. Once confirmed, a repeat call only
     * re-emits the stored link URL as launchUrl without calling the repository; otherwise the
     * returned link replaces the preview and its URL is published.
     */
    fun confirm() { val assetId = key?.second ?: return; val id = mutableState.value.tokenId ?: return; if (mutableState.value.busy || mutableState.value.link == null) return; if (mutableState.value.confirmed) { mutableState.value = mutableState.value.copy(launchUrl = mutableState.value.link?.url, error = null); return }; val event = eventId ?: UUID.randomUUID().toString().also { eventId = it }; mutableState.value = mutableState.value.copy(busy = true, error = null); job = viewModelScope.launch { try { val link = repository.confirm(assetId, id, event); mutableState.value = mutableState.value.copy(link = link, busy = false, confirmed = true, launchUrl = link.url) } catch (error: Exception) { fail(error) } } }
    /**
     * Called once the UI has handled launchUrl, so the same URL is not emitted again.
     */
    fun consumeLaunch() { mutableState.value = mutableState.value.copy(launchUrl = null) }
    fun launchFailed() { mutableState.value = mutableState.value.copy(error = "Could not open a browser. Try again or return to the asset.") }
    // Cancellation is rethrown so a cancelled job never publishes an error.
    private fun fail(error: Exception) { if (error is CancellationException) throw error; mutableState.value = mutableState.value.copy(busy = false, error = if (error is HttpException && error.code() == 404) "This tokenized representation is unavailable." else "Could not prepare the external transition. Please retry.", consentRequired = error is HttpException && error.code() == 403, sessionExpired = error is SessionExpiredException) }
}
