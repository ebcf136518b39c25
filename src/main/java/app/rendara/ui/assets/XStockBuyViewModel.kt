/*
 * Drives the xStock buy screen. bind stores the asset id and calls reload, which fetches venues
 * from the repository into one state flow. recordOpen opens the chosen venue and logs the buy in
 * the background. Both paths do nothing until bind has set an id, and load errors go through fail.
 */
package app.rendara.ui.assets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.rendara.domain.assets.SelectionRepository
import app.rendara.domain.assets.XStockVenue
import app.rendara.domain.auth.SessionExpiredException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

/** Loads the trading venues for one xStock and records which venue the user opens to buy it. */
class XStockBuyViewModel
    @Inject
    constructor(
        private val repository: SelectionRepository,
    ) : ViewModel() {
        private val mutable = MutableStateFlow(XStockBuyUiState())
        val state: StateFlow<XStockBuyUiState> = mutable.asStateFlow()
        private var assetId: String? = null
        private var job: Job? = null

        fun bind(id: String) {
            // Repeated calls with the same id skip the reload, so venues already shown are kept.
            if (assetId == id) return
            assetId = id
            reload()
        }

        fun reload() {
            val id = assetId ?: return
            // Cancelling the earlier load stops a slow older response from overwriting the state
            // of the newer request.
            job?.cancel()
            // Resetting to defaults clears the previous venues, error and flags before the fetch
            // starts.
            mutable.value = XStockBuyUiState()
            job =
                viewModelScope.launch {
                    try {
                        mutable.value = XStockBuyUiState(venues = repository.venues(id), busy = false)
                    } catch (error: Exception) {
                        fail(error, "Could not load trading venues. Please retry.")
                    }
                }
        }

        fun recordOpen(
            venue: XStockVenue,
            open: () -> Unit,
        ) {
            val id = assetId ?: return
            // Ignores further taps while a buy record is still in flight.
            if (state.value.opening != null) return
            mutable.value = state.value.copy(opening = venue.name, error = null)
            // Opening runs before the network call, so the user reaches the venue even if
            // recording fails.
            open()
            viewModelScope.launch {
                try {
                    repository.recordBuy(id, venue.name)
                } catch (error: Exception) {
                    // Cancellation is rethrown so the coroutine stops; any other failure is
                    // ignored and opening is still cleared below.
                    if (error is CancellationException) throw error
                }
                mutable.value = state.value.copy(opening = null)
            }
        }

        private fun fail(
            error: Exception,
            message: String,
        ) {
            // A cancelled load must end quietly rather than show the retry message.
            if (error is CancellationException) throw error
            // For example, an HttpException with code 403 sets consentRequired to true and
            // sessionExpired to false.
            mutable.value =
                state.value.copy(
                    busy = false,
                    opening = null,
                    error = message,
                    consentRequired = error is HttpException && error.code() == 403,
                    sessionExpired = error is SessionExpiredException,
                )
        }
    }
