/*
 * Exposes asset details as a StateFlow updated by copying the immutable snapshot. bind picks an
 * asset and calls reload, which fetches details together with their history. period then refetches
 * only the history for a chosen range, once details exist. Each fetch kind keeps its own job,
 * cancelled before a new fetch so stale results cannot overwrite newer state.
 */
package app.rendara.ui.assets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.rendara.domain.assets.AssetRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

class AssetDetailsViewModel @Inject constructor(
    private val repository: AssetRepository,
) : ViewModel() {
    private val mutableState = MutableStateFlow(AssetDetailsUiState())
    val state: StateFlow<AssetDetailsUiState> = mutableState.asStateFlow()
    private var job: Job? = null
    private var historyJob: Job? = null

    fun bind(id: String) {
        // Binding the same id again keeps the loaded state and skips a refetch.
        if (id == state.value.id) return
        clear()
        mutableState.value = state.value.copy(id = id)
        reload()
    }

    /**
     * Cancels both fetches and returns to defaults, which leave id null, so reload and period do
     * nothing until bind.
     */
    fun clear() {
        job?.cancel(); historyJob?.cancel(); mutableState.value = AssetDetailsUiState()
    }

    fun reload() {
        val id = state.value.id ?: return
        // Cancelling the history job too stops a fetch for the old details from landing on the
        // fresh state.
        job?.cancel(); historyJob?.cancel()
        // Resets to defaults with busy true, dropping old details, history and errors.
        mutableState.value = AssetDetailsUiState(id = id)
        job = viewModelScope.launch {
            try {
                val details = repository.details(id)
                mutableState.value = state.value.copy(
                    details = details, history = details.history, busy = false,
                )
            } catch (exception: CancellationException) { throw exception } catch (exception: Exception) {
                mutableState.value = state.value.copy(
                    busy = false,
                    error = if (exception is HttpException && exception.code() == 404) {
                        "This asset is unavailable. Return to Discover."
                    } else "Couldn’t load the asset. Please retry.",
                )
            }
        }
    }

    fun period(value: String) {
        val current = state.value; val id = current.id ?: return
        // Ignored while details are loading or missing, and for keys not in historyPeriods, such
        // as "5Y".
        if (current.busy || current.details == null || value !in historyPeriods) return
        historyJob?.cancel()
        mutableState.value = current.copy(period = value, history = null, historyBusy = true, historyError = null)
        historyJob = viewModelScope.launch {
            try {
                val history = repository.history(id, value)
                mutableState.value = state.value.copy(
                    history = history, historyBusy = false,
                )
            } catch (exception: CancellationException) { throw exception } catch (exception: Exception) {
                mutableState.value = state.value.copy(
                    historyBusy = false, historyError = "Couldn’t load this period. Please retry.",
                )
            }
        }
    }
}

/**
 * Keys are the codes period accepts and passes to history; values are text labels, which differ
 * only for ALL.
 */
val historyPeriods = linkedMapOf("1D" to "1D", "1M" to "1M", "1Y" to "1Y", "3Y" to "3Y", "ALL" to "All time")
