/*
 * Drives the legal-consent screen by running the repository's load and accept calls in a coroutine
 * and publishing the results as LegalUiState through a StateFlow. reload does nothing until
 * bindUser has set a user, and switching users cancels the running work and resets the state. Both
 * calls go through execute, which sets busy, replaces the whole state on success and turns
 * failures into a message.
 */
package app.rendara.ui.legal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.rendara.domain.auth.SessionExpiredException
import app.rendara.domain.legal.ConsentSnapshot
import app.rendara.domain.legal.LegalRepository
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

class LegalViewModel @Inject constructor(private val repository: LegalRepository) : ViewModel() {
    private val mutableState = MutableStateFlow(LegalUiState())
    val state: StateFlow<LegalUiState> = mutableState.asStateFlow()
    private var job: Job? = null
    private var userId: String? = null
    /**
     * Binding the same id again is ignored, so repeated binds trigger no extra loads.
     */
    fun bindUser(id: String) { if (id != userId) { clear(); userId = id; reload() } }
    fun clear() { job?.cancel(); userId = null; mutableState.value = LegalUiState() }
    /**
     * Skipped while a job is still active, so a second load cannot start over a running load or
     * accept.
     */
    fun reload() { if (userId == null || job?.isActive == true) return; execute { repository.load() } }
    /**
     * Sends only the mandatory documents not yet accepted, captured before execute sets busy.
     */
    fun accept() { if (!state.value.canAccept) return; val selected = state.value.documents.filter { it.mandatory && !it.accepted }; execute { repository.accept(selected) } }
    fun openDocument(type: String) { if (state.value.documents.any { it.type == type }) mutableState.value = state.value.copy(openedType = type) }
    fun closeDocument() { mutableState.value = state.value.copy(openedType = null) }
    private fun execute(action: suspend () -> ConsentSnapshot) {
        mutableState.value = state.value.copy(busy = true, complete = false, error = null)
        job = viewModelScope.launch {
            try {
                val snapshot = action()
                // On success the state is rebuilt from scratch, which drops openedType and resets
                // sessionExpired.
                mutableState.value = LegalUiState(documents = snapshot.documents, busy = false, complete = snapshot.allRequiredAccepted)
            } catch (error: Exception) {
                // Rethrowing cancellation stops a job cancelled by clear() from writing an error
                // over the freshly reset state.
                if (error is CancellationException) throw error
                val message = when {
                    error is SessionExpiredException -> "Your session has expired. Please sign in again."
                    error is HttpException && error.code() == 409 -> "Documents were updated. Reload and review their current versions."
                    error is IOException -> "Couldn’t connect. Your acceptance has not been confirmed. Please retry."
                    else -> "Couldn’t load or save your consent. Please retry."
                }
                // Keeps the current documents, so the screen can still show them next to the
                // error.
                mutableState.value = state.value.copy(busy = false, error = message, sessionExpired = error is SessionExpiredException)
            }
        }
    }
}
