/*
 * Keeps the Saved list for one bound user and publishes it through state. bind and clear switch or
 * reset the user. reload replaces any running load with a fresh one. change toggles like, save or
 * dislike on one item. Ids with a request in flight are kept in changing, so repeat taps are
 * ignored. A result that arrives after the user has changed is dropped.
 */
package app.rendara.ui.assets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.rendara.domain.assets.SelectionRepository
import app.rendara.domain.assets.XStockSuggestion
import app.rendara.domain.auth.SessionExpiredException

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import retrofit2.HttpException

class SavedViewModel @Inject constructor(
    private val repository: SelectionRepository,
) : ViewModel() {
    private val mutable = MutableStateFlow(SavedUiState())
    val state: StateFlow<SavedUiState> = mutable.asStateFlow()
    /**
     * Only the current load is held here, so clear and reload never cancel the requests that
     * change launches.
     */
    private var job: Job? = null
    private var user: String? = null

    /**
     * A new id resets state first, so the old user's items never appear for the new one. The same
     * id only reloads.
     */
    fun bind(id: String) {
        if (user != id) {
            clear()
            user = id
        }
        reload()
    }

    fun clear() {
        job?.cancel()
        user = null
        mutable.value = SavedUiState()
    }

    fun reload() {
        // With no bound user there is nothing to load, and state stays as it is.
        if (user == null) return
        // Cancelling the earlier load stops a slower, older result from overwriting a newer one.
        job?.cancel()
        mutable.value = SavedUiState()
        job = viewModelScope.launch {
            try {
                mutable.value = SavedUiState(repository.savedXstocks(), false)
            } catch (error: Exception) {
                // A load cancelled by clear or a newer reload ends quietly instead of showing an
                // error.
                if (error is CancellationException) throw error
                // Only an HTTP 403 sets consentRequired. Any other failure leaves it false.
                mutable.value =
                    SavedUiState(
                        busy = false,
                        error = "Could not load Saved. Please retry.",
                        consentRequired =
                            (error as? HttpException)?.code() == 403,
                        sessionExpired =
                            error is SessionExpiredException,
                    )
            }
        }
    }

    fun change(item: XStockSuggestion, action: String) {
        // Ignored while a request for this id is still running.
        if (state.value.changing.contains(item.id)) return
        // The sent value inverts the current flag: an already liked item sends like with false,
        // which turns it off. An unknown action returns before state changes.
        val active = when (action) {
            "like" -> !item.interaction.liked
            "save" -> !item.interaction.saved
            "dislike" -> !item.interaction.disliked
            else -> return
        }
        mutable.value = state.value.copy(actionError = null, changing = state.value.changing + item.id)
        // The request is left to finish, but once bind or clear has changed the user its result,
        // or its error, no longer belongs in this state.
        val owner = user
        viewModelScope.launch {
            try {
                val update = repository.changeXstock(item.id, action, active)
                if (user != owner) return@launch
                // If the returned interaction is no longer saved, the item leaves the list,
                // whichever action was sent. Otherwise only its interaction is replaced.
                mutable.value = state.value.copy(
                    items = if (!update.saved) {
                        state.value.items.filterNot { it.id == item.id }
                    } else {
                        state.value.items.map {
                            if (it.id == item.id) it.copy(interaction = update) else it
                        }
                    },
                    changing = state.value.changing - item.id,
                )
            } catch (error: CancellationException) {
                // Rethrown so that cancelling viewModelScope is not reported as a failed action.
                throw error
            } catch (error: Exception) {
                if (user != owner) return@launch
                mutable.value =
                    state.value.copy(
                        actionError = "Could not update this action. Please try again.",
                        changing = state.value.changing - item.id,
                        consentRequired = (error as? HttpException)?.code() == 403,
                        sessionExpired = error is SessionExpiredException,
                    )
            }
        }
    }
}
