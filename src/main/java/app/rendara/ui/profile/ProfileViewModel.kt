/*
 * Drives an investor-profile screen through one StateFlow of ProfileUiState, which the UI reads
 * while calling the public methods. bindUser resets the state and starts reload, which fetches the
 * options and the stored profile through the repository; when no profile exists, an empty draft
 * opens in editing mode. The edit methods change only the in-memory draft and do nothing while
 * busy. save sends the draft once step 5 is reached and the required fields hold allowed codes.
 * Every repository call goes through execute, which marks the state busy, keeps the Job and turns
 * failures into a notice plus flags.
 */
package app.rendara.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.rendara.domain.auth.SessionExpiredException
import app.rendara.domain.profile.InvestorProfile
import app.rendara.domain.profile.ProfileRepository

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import retrofit2.HttpException

class ProfileViewModel @Inject constructor(
    private val repository: ProfileRepository,
) : ViewModel() {
    /**
     * Each update replaces the whole immutable value with a copy rather than mutating it.
     */
    internal val mutableState = MutableStateFlow(ProfileUiState())
    val state: StateFlow<ProfileUiState> = mutableState.asStateFlow()
    /**
     * The last launched request: reload checks it so it won't start a second request while one
     * runs, and clear cancels it.
     */
    private var job: Job? = null
    private var userId: String? = null

    fun bindUser(id: String) {
        // Binding the same id again does nothing, so repeated calls from the UI neither wipe an
        // open draft nor refetch.
        if (id == userId) return
        clear()
        userId = id
        reload()
    }

    fun clear() {
        job?.cancel()
        userId = null
        mutableState.value = ProfileUiState()
    }

    fun reload() {
        // There is nothing to load before a user is bound, and an active job means a load or save
        // is already running.
        if (userId == null || job?.isActive == true) return
        execute {
            // Options are fetched first; if that call fails, load is never called and the state
            // keeps its earlier data plus an error.
            val options = repository.options()
            val remote = repository.load()
            // A null remote profile means onboarding, so the draft starts empty with editing on.
            // busy is cleared here because execute clears it only on failure.
            mutableState.value = ProfileUiState(
                options = options,
                profile = remote,
                draft = remote ?: InvestorProfile(),
                editing = remote == null,
                busy = false,
            )
        }
    }

    fun experience(code: String) {
        // The `in` check tests the map's keys, so only codes such as SOME are accepted, not their
        // labels.
        if (!state.value.busy && code in experienceChoices) {
            mutableState.value = state.value.copy(draft = state.value.draft.copy(experience = code))
        }
    }

    fun horizon(code: String) {
        if (!state.value.busy && code in horizonChoices) {
            mutableState.value = state.value.copy(draft = state.value.draft.copy(horizon = code))
        }
    }

    fun toggle(kind: String, id: String) {
        val current = state.value
        if (current.busy) return
        val options = current.options ?: return
        // An id counts only if the loaded options list it; excluded ids are checked against the
        // interests list.
        val valid = when (kind) {
            "goals" -> options.goals.any { it.id == id }
            "regions" -> options.regions.any { it.id == id }
            "interests", "excluded" -> options.interests.any { it.id == id }
            else -> false
        }
        if (!valid) return
        val draft = current.draft
        // Interests and exclusions stay disjoint: with x in excludedInterestIds,
        // toggle("interests", "x") adds x to interestIds and drops it from the excluded set.
        val updated = when (kind) {
            "goals" -> draft.copy(goalIds = draft.goalIds.toggled(id))
            "regions" -> draft.copy(regionIds = draft.regionIds.toggled(id))
            "interests" -> draft.copy(
                interestIds = draft.interestIds.toggled(id),
                excludedInterestIds = draft.excludedInterestIds - id,
            )
            "excluded" -> draft.copy(
                interestIds = draft.interestIds - id,
                excludedInterestIds = draft.excludedInterestIds.toggled(id),
            )
            else -> return
        }
        mutableState.value = current.copy(draft = updated)
    }

    /**
     * Adds the value if it is absent and removes it if present, so {a} toggled with a gives {}.
     */
    private fun Set<String>.toggled(value: String): Set<String> = if (value in this) this - value else this + value

    fun next() {
        val current = state.value
        // Steps run from 0 to 5, and save proceeds only at step 5.
        if (current.canContinue && current.step < 5) {
            mutableState.value = current.copy(step = current.step + 1, error = null)
        }
    }

    fun back() {
        val current = state.value
        if (!current.busy && current.step > 0) {
            mutableState.value = current.copy(step = current.step - 1, error = null)
        }
    }

    fun edit() {
        val current = state.value
        val remote = current.profile ?: return
        if (current.busy) return
        val options = current.options ?: return
        // Keeps only ids the current options still offer; for example, goals {a, b} with only a
        // offered become {a}.
        val sanitized = remote.copy(
            goalIds = remote.goalIds intersect options.goals.map { it.id }.toSet(),
            interestIds = remote.interestIds intersect options.interests.map { it.id }.toSet(),
            excludedInterestIds = remote.excludedInterestIds intersect options.interests.map { it.id }.toSet(),
            regionIds = remote.regionIds intersect options.regions.map { it.id }.toSet(),
        )
        // The sanitized draft differs from the remote profile only when something was dropped, and
        // that is reported through error. Editing always restarts at step 0.
        mutableState.value = current.copy(
            draft = sanitized,
            editing = true,
            step = 0,
            error = if (sanitized != remote) {
                "Unavailable selections were removed from this draft. Review before saving."
            } else {
                null
            },
        )
    }

    fun cancelEdit() {
        val current = state.value
        val remote = current.profile
        if (!current.busy && remote != null) {
            // Throws away the draft by restoring the saved profile.
            mutableState.value = current.copy(draft = remote, editing = false, error = null)
        }
    }

    fun save() {
        val current = state.value
        if (
            current.busy ||
            !current.editing ||
            current.step != 5 ||
            current.draft.goalIds.isEmpty() ||
            current.draft.experience !in experienceChoices ||
            current.draft.horizon !in horizonChoices
        ) {
            return
        }
        execute {
            // Sends the draft captured before launch; onboarding is true when no profile had been
            // loaded.
            val saved = repository.save(current.draft, onboarding = current.profile == null)
            // Reads state.value again instead of current, so any changes made while the request
            // ran are kept.
            mutableState.value = state.value.copy(
                profile = saved,
                draft = saved,
                editing = false,
                busy = false,
            )
        }
    }

    private fun execute(action: suspend () -> Unit) {
        // Clears earlier notices and flags before each request.
        mutableState.value = state.value.copy(busy = true, error = null, consentRequired = false, sessionExpired = false)
        job = viewModelScope.launch {
            // Cancellation propagates; any other failure becomes a notice.
            try {
                action()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // The notice order gives 403 priority, then an expired session, then 422, then a
                // generic message.
                val consentRequired = (error as? HttpException)?.code() == 403
                val expired = error is SessionExpiredException
                val notice = when {
                    consentRequired -> "Please review the updated legal documents."
                    expired -> "Your session has expired. Please sign in again."
                    (error as? HttpException)?.code() == 422 -> "Some selections are unavailable. Reload your profile options."
                    else -> "Couldn’t load or save your profile. Your changes have not been confirmed. Please retry."
                }
                mutableState.value = state.value.copy(busy = false, error = notice, consentRequired = consentRequired, sessionExpired = expired)
            }
        }
    }
}

/**
 * linkedMapOf iterates in insertion order, so these choices come out in the order written here.
 */
val experienceChoices = linkedMapOf(
    "NEW" to "I’m new to investing",
    "SOME" to "I have some experience",
    "REGULAR" to "I invest regularly",
    "EXPERIENCED" to "I’m an experienced investor",
)

val horizonChoices = linkedMapOf(
    "UNDER_ONE" to "Less than 1 year",
    "ONE_THREE" to "1–3 years",
    "THREE_FIVE" to "3–5 years",
    "FIVE_PLUS" to "5+ years",
)
