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
    private val s = MutableStateFlow(BuyUiState())
    val state: StateFlow<BuyUiState> = s.asStateFlow()
    private var job: Job? = null
    private var key: Pair<String, String>? = null
    private var eventId: String? = null
    fun bind(user: String, id: String) {
        val next = user to id
        // Binding the same user and id again keeps the current state; any change resets it.
        if (key != next) { clear(); key = next }
    }
    fun clear() { dismiss(); key = null }
    fun dismiss() { job?.cancel(); eventId = null; s.value = BuyUiState() }
    /**
     * Dismissing first cancels any pending request, so a late result for an earlier token cannot
     * overwrite this one.
     */
    fun preview(tokenId: String) { val k = key?.takeIf { it.second != null }?.second ?: return; dismiss(); s.value = BuyUiState(tokenId = tokenId, busy = true); job = viewModelScope.launch { try { s.value = s.value.copy(link = repository.preview(k, tokenId), busy = false) } catch (t: Exception) { fail(t) } } }
    /**
     * The event id is created once and reused by every retry of this confirmation until dismiss or
     * a new preview drops it. After success, calling again only republishes the link's url.
     */
    fun confirm() { val k = key?.takeIf { it.second != null }?.second ?: return; val id = s.value.tokenId ?: return; if (s.value.busy || s.value.link == null) return; if (s.value.confirmed) { s.value = s.value.copy(launchUrl = s.value.link?.url, error = null); return }; val e = eventId ?: UUID.randomUUID().toString().also { eventId = it }; s.value = s.value.copy(busy = true, error = null); job = viewModelScope.launch { try { val link = repository.confirm(k, id, e); s.value = s.value.copy(link = link, busy = false, confirmed = true, launchUrl = link.url) } catch (t: Exception) { fail(t) } } }
    /**
     * launchUrl is a one-shot signal; clearing it after use prevents a second launch.
     */
    fun consumeLaunch() { s.value = s.value.copy(launchUrl = null) }
    fun launchFailed() { s.value = s.value.copy(error = "Could not open a browser. Try again or return to the asset.") }
    // Cancellation is rethrown so a cancelled job never publishes an error.
    private fun fail(t: Exception) { if (t is CancellationException) throw t; s.value = s.value.copy(busy = false, error = if (t is HttpException && t.code() == 404) "This tokenized representation is unavailable." else "Could not prepare the external transition. Please retry.", consentRequired = t is HttpException && t.code() == 403, sessionExpired = t is SessionExpiredException) }
}
