/*
 * Holds the risk questionnaire screen state and derives the shown question and whether continuing,
 * submitting or cancelling is allowed; all three are false while busy or when a reload is
 * required.
 */
package app.rendara.ui.risk

import app.rendara.domain.risk.RiskOption
import app.rendara.domain.risk.RiskQuestion
import app.rendara.domain.risk.RiskQuestionnaire
import app.rendara.domain.risk.RiskResult

data class RiskUiState(
    val questionnaire: RiskQuestionnaire? = null,
    val result: RiskResult? = null,
    val answers: Map<String, String> = emptyMap(),
    val step: Int = 0,
    val busy: Boolean = true,
    val editing: Boolean = true,
    val showResult: Boolean = false,
    val reloadRequired: Boolean = false,
    val error: String? = null,
    val consentRequired: Boolean = false,
    val sessionExpired: Boolean = false
) {
    /**
     * A step past the last question, or no questionnaire, yields null rather than throwing.
     */
    val question: RiskQuestion? get() = questionnaire?.questions?.getOrNull(step)
    val canContinue: Boolean
        get() {
            val item = question ?: return false
            // An answer whose id matches none of the options counts as unanswered.
            return !busy && !reloadRequired && item.options.any { it.id == answers[item.id] }
        }
    /**
     * Needs every question answered; an empty question list blocks submission.
     */
    val canSubmit: Boolean
        get() = canContinue && questionnaire?.questions?.let { questions ->
            questions.isNotEmpty() && questions.all { q -> q.options.any { it.id == answers[q.id] } }
        } == true
    /**
     * The result must be current and match the loaded questionnaire's version.
     */
    val canCancel: Boolean
        get() = !busy && !reloadRequired && result?.isCurrent == true && result.version == questionnaire?.version
}
