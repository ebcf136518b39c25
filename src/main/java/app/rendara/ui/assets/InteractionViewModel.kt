/*
 * Tracks one user's like, dislike and save flags for a bound item and publishes them as a
 * StateFlow of InteractionUiState. bind sets the key and loads the state, and change and
 * recordView then send updates for that item id. A successful call replaces the whole UI state. A
 * failure keeps the last value and sets an error and flags. job carries the load or change call,
 * and viewJob carries view recording, so clear cancels both.
 */
package app.rendara.ui.assets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.rendara.domain.assets.InteractionRepository
import app.rendara.domain.auth.SessionExpiredException

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import retrofit2.HttpException

class InteractionViewModel @Inject constructor(private val repository: InteractionRepository) : ViewModel() {
    private var job: Job? = null
    /**
     * Only the item id reaches the repository; the user part makes bind treat another user as a
     * new binding.
     */
    private var key: Pair<String, String>? = null
    private var viewed = false
    private var viewJob: Job? = null
    private val mutable = MutableStateFlow(InteractionUiState())
    val state: StateFlow<InteractionUiState> = mutable.asStateFlow()
    fun bind(user: String, id: String) {
        // Binding the same pair again keeps the current state and running calls.
        if (key == user to id) return
        clear()
        key = user to id
        reload()
    }
    fun clear() {
        job?.cancel()
        viewJob?.cancel()
        key = null
        viewed = false
        mutable.value = InteractionUiState()
    }
    fun reload() {
        val id = key?.second ?: return
        job?.cancel()
        // Old failure flags are cleared, but the last value stays visible while loading.
        mutable.value = mutable.value.copy(busy = true, error = null, consentRequired = false, sessionExpired = false)
        job = viewModelScope.launch {
            try {
                val value = repository.state(id)
                mutable.value = InteractionUiState(value = value, busy = false)
            } catch (error: Exception) {
                failure(error, "Could not load your actions. Retry to synchronize.")
            }
        }
    }
    fun change(action: String) {
        val id = key?.second ?: return
        val current = state.value.value ?: return
        // Toggling is blocked during any call or after an error, which only reload, bind or clear
        // removes, so a failed change needs a reload first.
        if (state.value.busy || state.value.error != null) return
        // Sends the inverse of the current flag, e.g. liked true with "like" sends active false;
        // unknown actions do nothing.
        val active = when (action) {
            "like" -> !current.liked
            "dislike" -> !current.disliked
            "save" -> !current.saved
            else -> return
        }
        mutable.value = state.value.copy(busy = true, error = null)
        job = viewModelScope.launch {
            try {
                val value = repository.change(id, action, active)
                mutable.value = InteractionUiState(value = value, busy = false)
            } catch (error: Exception) {
                failure(error, "Action could not be confirmed. Reload your actions before trying again.")
            }
        }
    }
    // A view is recorded at most once per bound item; only consent and session failures are surfaced.
    fun recordView() {
        val id = key?.second ?: return
        if (viewed) return
        // Set before the call, so a failed view is not retried for this binding.
        viewed = true
        viewJob = viewModelScope.launch {
            try { repository.change(id, "view", true) } catch (error: Exception) {
                if (error is CancellationException) throw error
                if (error is SessionExpiredException || error is HttpException && error.code() == 403) {
                    // busy and error stay untouched, so a view failure does not block change.
                    mutable.value = state.value.copy(consentRequired = error is HttpException, sessionExpired = error is SessionExpiredException)
                }
            }
        }
    }
    private fun failure(error: Exception, message: String) {
        // Rethrown so that cancelling a job is not shown as an error.
        if (error is CancellationException) throw error
        mutable.value = state.value.copy(busy = false, error = message, consentRequired = error is HttpException && error.code() == 403, sessionExpired = error is SessionExpiredException)
    }
}
