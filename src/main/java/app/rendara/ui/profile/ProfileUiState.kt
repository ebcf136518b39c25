/*
 * Holds the profile screen's state (loaded options, saved profile, editable draft, step index,
 * busy and error flags) and derives whether the draft answers the current step well enough to
 * continue.
 */
package app.rendara.ui.profile

import app.rendara.domain.profile.InvestorProfile
import app.rendara.domain.profile.ProfileOptions

data class ProfileUiState(
    val options: ProfileOptions? = null,
    val profile: InvestorProfile? = null,
    val draft: InvestorProfile = InvestorProfile(),
    val editing: Boolean = true,
    val step: Int = 0,
    val busy: Boolean = true,
    val error: String? = null,
    val consentRequired: Boolean = false,
    val sessionExpired: Boolean = false,
) {
    /**
     * Always false while busy; any step beyond 2 allows continuing.
     */
    val canContinue: Boolean
        get() = !busy && when (step) {
            // The draft's experience must be a key of experienceChoices.
            0 -> experienceChoices.containsKey(draft.experience)
            // Step 1 needs at least one goal selected.
            1 -> draft.goalIds.isNotEmpty()
            2 -> horizonChoices.containsKey(draft.horizon)
            else -> true
        }
}
