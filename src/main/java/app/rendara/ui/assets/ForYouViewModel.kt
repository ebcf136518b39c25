/*
 * Loads and updates the For You suggestions for one bound user: reload fetches the list, change
 * toggles like, dislike or save on one card, and loadDetail swaps a card for its catalog record.
 * All results go into one ForYouUiState flow, and each write copies the latest value. Errors set
 * consentRequired on HTTP 403, profileRequired on 409 during loading and sessionExpired on
 * SessionExpiredException. Cancellation is rethrown so that a replaced job writes nothing.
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

class ForYouViewModel @Inject constructor(
    private val repository: SelectionRepository,
) : ViewModel() {
    private val mutable = MutableStateFlow(ForYouUiState())
    val state: StateFlow<ForYouUiState> = mutable.asStateFlow()
    /**
     * Running toggle jobs keyed by item id; only clear cancels them, so reload leaves them
     * running.
     */
    private val actionJobs = LinkedHashMap<String, Job>()
    private var user: String? = null
    private var job: Job? = null
    private var detailJob: Job? = null

    /**
     * Switching to a different id first wipes all jobs and state; binding the same id again only
     * reloads.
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
        detailJob?.cancel()
        actionJobs.values.forEach { it.cancel() }
        actionJobs.clear()
        user = null
        mutable.value = ForYouUiState()
    }

    /**
     * Cancels any earlier load and detail fetch so their results cannot land after this one.
     */
    fun reload(forceRefresh: Boolean = false) {
        if (user == null) return
        job?.cancel()
        detailJob?.cancel()
        // Resetting to defaults shows the loading state, since busy starts true, and drops the
        // items, selection and errors.
        mutable.value = ForYouUiState()
        job = viewModelScope.launch {
            try {
                val response = repository.xstocks(forceRefresh)
                mutable.value = ForYouUiState(
                    items = response.items,
                    source = response.source,
                    generatedAt = response.generatedAt,
                    sentToAi = response.sentToAi,
                    neverSent = response.neverSent,
                    busy = false,
                )
            } catch (error: Exception) {
                fail(error)
            }
        }
    }

    fun change(item: XStockSuggestion, action: String) {
        // One request per card at a time: a second tap while the id is in changing is ignored.
        if (mutable.value.changing.contains(item.id)) return
        // The action flips the current flag, so liking an already liked card sends active = false;
        // unknown actions return before anything is marked busy.
        val active = when (action) {
            "like" -> !item.interaction.liked
            "dislike" -> !item.interaction.disliked
            "save" -> !item.interaction.saved
            else -> return
        }
        mutable.value = mutable.value.copy(actionError = null, changing = mutable.value.changing + item.id)
        actionJobs[item.id] = viewModelScope.launch {
            try {
                val result = repository.changeXstock(item.id, action, active)
                // A confirmed dislike removes the card; any other result replaces only that card's
                // interaction with the server's values.
                val items = if (action == "dislike" && result.disliked) {
                    mutable.value.items.filterNot { it.id == item.id }
                } else {
                    mutable.value.items.map { if (it.id == item.id) it.copy(interaction = result) else it }
                }
                // State is read again after the suspending call so that edits made meanwhile by
                // other jobs are kept.
                mutable.value = mutable.value.copy(items = items, changing = mutable.value.changing - item.id)
            } catch (error: Exception) {
                // Cancellation, for example from clear, must propagate rather than show up as an
                // action error.
                if (error is CancellationException) throw error
                mutable.value = mutable.value.copy(
                    actionError = "Could not update this action. Please try again.",
                    changing = mutable.value.changing - item.id,
                    consentRequired = error is HttpException && error.code() == 403,
                    sessionExpired = error is SessionExpiredException,
                )
            } finally {
                actionJobs.remove(item.id)
            }
        }
    }

    /**
     * Selects one card and loads that xStock's full record, its catalog entry, in its place; the
     * personal reason and interaction stay.
     */
    fun loadDetail(item: XStockSuggestion) {
        if (user == null) return
        detailJob?.cancel()
        mutable.value = mutable.value.copy(selected = item, detailBusy = true, detailError = null)
        detailJob = viewModelScope.launch {
            try {
                // The card is matched by id among the symbol search results; if nothing matches,
                // first throws and the error path sets detailError.
                val full = repository.catalog(search = item.symbol).items.first { it.id == item.id }
                mutable.value = mutable.value.copy(
                    items = mutable.value.items.map { if (it.id == item.id) full.copy(reason = it.reason, interaction = it.interaction) else it },
                    selected = full,
                    detailBusy = false,
                )
            } catch (error: Exception) {
                if (error is CancellationException) throw error
                mutable.value = mutable.value.copy(
                    detailBusy = false,
                    detailError = "Could not load this xStock. Please retry.",
                    consentRequired = error is HttpException && error.code() == 403,
                    sessionExpired = error is SessionExpiredException,
                )
            }
        }
    }

    /**
     * Error handler for reload; the current value still has busy = true from the reset, so it is
     * turned off here.
     */
    private fun fail(error: Exception) {
        if (error is CancellationException) throw error
        mutable.value = mutable.value.copy(
            busy = false,
            error = "Could not prepare your xStocks selection. Please retry.",
            profileRequired = error is HttpException && error.code() == 409,
            consentRequired = error is HttpException && error.code() == 403,
            sessionExpired = error is SessionExpiredException,
        )
    }
}
