/*
 * Drives a paged, filterable catalog screen for one bound user through a single UI state flow that
 * most methods update by copying the current value. Binding a user enables loading. Search and
 * filter changes go through apply, which restarts the list through reload, and loadMore appends
 * further pages by cursor. The shared job field lets a newer reload or clear cancel an in-flight
 * first load or page fetch. Interaction toggles run separately and are guarded by a per-item
 * changing set.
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

class DiscoverViewModel @Inject constructor(
    private val repository: SelectionRepository,
) : ViewModel() {
    private val mutableState = MutableStateFlow(DiscoverUiState())
    val state: StateFlow<DiscoverUiState> = mutableState.asStateFlow()
    /**
     * Holds the latest reload or loadMore coroutine so that the next reload, or clear, can cancel
     * it.
     */
    private var job: Job? = null
    /**
     * Null means no user is bound, and apply and reload then return without any request.
     */
    private var userId: String? = null

    fun bindUser(id: String) {
        // A different id wipes the previous user's state before loading. Rebinding the same id
        // keeps the current filters and only reloads.
        if (id != userId) {
            clear()
            userId = id
        }
        reload()
    }

    fun clear() {
        job?.cancel()
        userId = null
        mutableState.value = DiscoverUiState()
    }

    fun searchText(value: String) {
        // Only the typed draft changes, capped at 100 characters. Nothing is fetched until search
        // or apply runs.
        mutableState.value = state.value.copy(searchText = value.take(100))
    }

    fun search() {
        // Trimming happens only here, so "  tsla " is stored as "tsla" in both searchText and
        // search.
        apply(state.value.assetType, state.value.sort, state.value.searchText.trim())
    }

    /**
     * The search parameter defaults to the applied query, so changing type or sort keeps the
     * current search.
     */
    fun apply(assetType: String?, sort: String, search: String = state.value.search) {
        if (userId == null) return
        mutableState.value = state.value.copy(
            searchText = search,
            search = search,
            assetType = assetType,
            sort = sort,
        )
        reload()
    }
    /**
     * Returns to no asset type, sort "symbol" and an empty search, then reloads if a user is
     * bound.
     */
    fun resetFilters() = apply(null, "symbol", "")

    fun reload() {
        if (userId == null) return
        // Cancelling first stops an older page fetch from appending to the list this call empties.
        job?.cancel()
        mutableState.value = state.value.copy(
            busy = true,
            loadingMore = false,
            items = emptyList(),
            total = 0,
            nextCursor = null,
            error = null,
            pageError = null,
            consentRequired = false,
            sessionExpired = false,
        )
        job = viewModelScope.launch {
            try {
                // A blank query is sent as null. The filters are read from the state that was set
                // just before launch.
                val result = repository.catalog(state.value.search.ifBlank { null }, state.value.assetType, state.value.sort)
                mutableState.value = state.value.copy(
                    busy = false,
                    items = result.items,
                    total = result.total,
                    nextCursor = result.nextCursor,
                )
            } catch (error: CancellationException) {
                // Rethrown so that a cancelled load ends quietly instead of showing the error
                // message.
                throw error
            } catch (error: Exception) {
                mutableState.value = state.value.copy(
                    busy = false,
                    error = "Couldn’t load the live xStocks catalog. Please retry.",
                    consentRequired = error is HttpException && error.code() == 403,
                    sessionExpired = error is SessionExpiredException,
                )
            }
        }
    }

    fun loadMore() {
        val snapshot = state.value
        // A null cursor means there are no more pages. The busy check stops paging during a first
        // load, and the loadingMore check stops overlapping page requests.
        val cursor = snapshot.nextCursor ?: return
        if (snapshot.busy || snapshot.loadingMore) return
        mutableState.value = snapshot.copy(loadingMore = true, pageError = null)
        job = viewModelScope.launch {
            try {
                val result = repository.catalog(
                    snapshot.search.ifBlank { null },
                    snapshot.assetType,
                    snapshot.sort,
                    cursor,
                )
                mutableState.value = state.value.copy(
                    loadingMore = false,
                    items = (snapshot.items + result.items).distinctBy { it.id },
                    total = result.total,
                    nextCursor = result.nextCursor,
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                mutableState.value = state.value.copy(
                    loadingMore = false,
                    pageError = if (error is HttpException && error.code() == 400) {
                        "The catalog changed. Reload the results to continue."
                    } else {
                        "Couldn’t load the next page. Please retry."
                    },
                )
            }
        }
    }

    fun change(item: XStockSuggestion, action: String) {
        // Taps are ignored while a request for the same item is still pending.
        if (item.id in state.value.changing) return
        // Toggles the flag: an already set interaction is cleared, an unset one is set.
        val next = when (action) {
            "like" -> !item.interaction.liked
            "save" -> !item.interaction.saved
            "dislike" -> !item.interaction.disliked
            else -> return
        }
        mutableState.value = state.value.copy(actionError = null, changing = state.value.changing + item.id)
        // Not stored in job, so reload and clear do not cancel it; the result updates the item
        // only if it is still in the current list, and only while the same user is bound.
        val owner = userId
        viewModelScope.launch {
            try {
                val result = repository.changeXstock(item.id, action, next)
                // After a user switch or clear, userId differs from owner, so the result is
                // discarded.
                if (userId != owner) return@launch
                mutableState.value = state.value.copy(
                    changing = state.value.changing - item.id,
                    items = state.value.items.map {
                        // Only the interaction of the matching item is replaced. If a reload
                        // removed the item, the list stays the same.
                        if (it.id == item.id) it.copy(interaction = result) else it
                    },
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                if (userId != owner) return@launch
                mutableState.value = state.value.copy(
                    changing = state.value.changing - item.id,
                    actionError = "Could not update this action. Please try again.",
                    consentRequired = error is HttpException && error.code() == 403,
                    sessionExpired = error is SessionExpiredException,
                )
            }
        }
    }
}
