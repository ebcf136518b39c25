/*
 * Drives a step-by-step risk questionnaire screen for one bound user, publishing every change as a
 * new RiskUiState through a StateFlow. Binding a user loads the questionnaire and any stored
 * result. select, next and back change the answers and step locally, while reload, submit and
 * retake call the repository through execute, which marks the state busy and runs the work in one
 * tracked coroutine. Failures become a message plus consent, session or reload flags.
 */
package app.rendara.ui.risk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.rendara.domain.auth.SessionExpiredException
import app.rendara.domain.risk.RiskRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.util.concurrent.CancellationException
import javax.inject.Inject

class RiskViewModel @Inject constructor(private val repository: RiskRepository) : ViewModel() {
    private val mutableState = MutableStateFlow(RiskUiState())
    val state: StateFlow<RiskUiState> = mutableState.asStateFlow()

    private var userId: String? = null
    private var job: Job? = null
    fun bindUser(id: String) {
        // Binding the same id again does nothing, so repeated calls from the UI don't restart
        // loading; a different id first cancels the running job and resets the state.
        if (id != userId) {
            clear()
            userId = id
            reload()
        }
    }

    fun clear() {
        job?.cancel()
        userId = null
        mutableState.value = RiskUiState()
    }

    fun reload() {
        // Skips when no user is bound or a job is still active, so a second load never starts on
        // top of one already running.
        if (userId != null && job?.isActive != true) execute {
            val questionnaire = repository.questions()
            val result = repository.load()
            // Editing opens when there is no result, the result isn't current, or its version
            // differs from the questionnaire's; for example, a current result of version 3 against
            // questionnaire version 4 still opens editing.
            mutableState.value = RiskUiState(
                questionnaire = questionnaire,
                result = result,
                busy = false,
                editing = result?.isCurrent != true || result.version != questionnaire.version
            )
        }
    }

    fun select(optionId: String) {
        val current = state.value
        val question = current.question ?: return
        // Answers only the question at the current step, and only with one of that question's own
        // option ids; a new choice replaces the earlier answer for the same question.
        if (current.busy || current.reloadRequired || question.options.none { it.id == optionId }) return
        mutableState.value = current.copy(answers = current.answers + (question.id to optionId), error = null)
    }

    fun next() {
        val current = state.value
        // Without a questionnaire the upper bound falls back to 0, so step 0 cannot advance.
        if (current.canContinue && current.step < (current.questionnaire?.questions?.lastIndex ?: 0)) {
            mutableState.value = current.copy(step = current.step + 1)
        }
    }

    fun back() {
        if (!state.value.busy && state.value.step > 0) mutableState.value = state.value.copy(step = state.value.step - 1)
    }

    fun submit() {
        val current = state.value
        if (!current.editing || !current.canSubmit || current.step != current.questionnaire!!.questions.lastIndex) return
        execute {
            // Sends the version and answers from the snapshot taken before execute set busy.
            val result = repository.assess(current.questionnaire!!.version, current.answers)
            mutableState.value = state.value.copy(result = result, busy = false, editing = false, showResult = true)
        }
    }

    fun continueToProfile() {
        if (!state.value.busy && state.value.result != null) mutableState.value = state.value.copy(showResult = false)
    }

    fun retake() {
        if (!state.value.busy && userId != null) execute {
            val questionnaire = repository.questions()
            mutableState.value = state.value.copy(
                questionnaire = questionnaire,
                answers = emptyMap(),
                step = 0,
                busy = false,
                editing = true,
                showResult = false,
                reloadRequired = false
            )
        }
    }

    fun cancel() {
        if (state.value.canCancel) mutableState.value = state.value.copy(editing = false, showResult = false, error = null)
    }

    private fun execute(action: suspend () -> Unit) {
        mutableState.value = state.value.copy(
            busy = true,
            error = null,
            consentRequired = false,
            sessionExpired = false
        )
        // The job is stored so reload can see that it is still active and clear can cancel it.
        job = viewModelScope.launch {
            try {
                action()
            } catch (error: CancellationException) {
                // Rethrown so a cancel from clear ends the coroutine instead of showing an error.
                throw error
            } catch (error: Exception) {
                // Known failures get a specific message and flag; anything else gets a generic retry message.
                val stale = error is HttpException && error.code() == 409
                val consent = error is HttpException && error.code() == 403
                val expired = error is SessionExpiredException
                // reloadRequired is combined with its old value, so after a 409 it stays set and
                // blocks select until retake or clear resets it.
                mutableState.value = state.value.copy(
                    busy = false,
                    reloadRequired = stale || state.value.reloadRequired,
                    error = when {
                        stale -> "The questionnaire was updated. Reload and answer the current version."
                        consent -> "Please review the current legal documents."
                        expired -> "Your session has expired. Please sign in again."
                        else -> "Couldn’t load or save your assessment. Your result has not been confirmed. Please retry."
                    },
                    consentRequired = consent,
                    sessionExpired = expired
                )
            }
        }
    }
}
