/*
 * Compose screens that walk a signed-in user through a risk questionnaire and show the saved
 * result. RiskGate binds a RiskViewModel to the user's id, collects its state, and shows one of
 * three views: the caller's profile content, a result summary after submission, or the
 * step-by-step questions. Every button and option calls back into the model, and the screen
 * redraws from the state the model emits. RiskResultCard draws one result and is reused by the
 * summary view. Any error appears below the active view.
 */
package app.rendara.ui.risk

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.rendara.domain.auth.AuthUser
import app.rendara.domain.risk.RiskResult
import app.rendara.ui.auth.AuthViewModel
import app.rendara.ui.cache.LocalCachedReadOnly
import app.rendara.ui.theme.YudyColors

@Composable
fun RiskGate(
    user: AuthUser,
    auth: AuthViewModel,
    onConsentRequired: () -> Unit,
    profile: @Composable (RiskResult, () -> Unit) -> Unit
) {
    val model = viewModel<RiskViewModel>()
    val state by model.state.collectAsStateWithLifecycle()
    val result = state.result
    // Keyed on the id, so a different user re-binds the model.
    LaunchedEffect(user.id) { model.bindUser(user.id) }
    // When the id changes or the gate leaves composition, onDispose clears the model, so one
    // user's answers do not carry over to the next.
    DisposableEffect(user.id) { onDispose { model.clear() } }
    // Keyed on the flag, so the callback fires once each time consent becomes required, not on
    // every recomposition.
    LaunchedEffect(state.consentRequired) {
        if (state.consentRequired) onConsentRequired()
    }
    // && binds tighter than ||. While busy, back is intercepted and the handler does nothing.
    // While editing, back goes to the previous step, or cancels the update at step 0. At step 0
    // with no cancel option, back is not intercepted.
    BackHandler(enabled = state.busy || state.editing && (state.step > 0 || state.canCancel)) {
        if (!state.busy) if (state.step > 0) model.back() else model.cancel()
    }

    when {
        // Branch order matters: the saved profile shows only when nothing is being edited and no
        // fresh result is pending. A null result always falls through to the questionnaire.
        !state.editing && !state.showResult && result != null -> {
            profile(result, model::retake)
            if (state.busy) CircularProgressIndicator()
        }
        state.showResult && result != null -> {
            Text("Your Risk Profile", style = MaterialTheme.typography.headlineMedium)
            RiskResultCard(result)
            Button(model::continueToProfile, Modifier.fillMaxWidth()) { Text("Continue") }
        }
        else -> {
            Text("Your comfort with uncertainty", style = MaterialTheme.typography.headlineSmall)
            Text("Answer based on how you feel today. Every question needs one answer.")
            // If the questionnaire has not loaded, its version is null, so the notice shows for
            // any existing result.
            if (result != null && (!result.isCurrent || result.version != state.questionnaire?.version)) {
                Text("The questionnaire has changed. Complete the current version to update your profile.")
            }
            if (state.busy) {
                CircularProgressIndicator()
                Text("Loading or saving your assessment…")
            }
            val question = state.question
            if (question != null) {
                // Relies on the model exposing a question only when a questionnaire is loaded.
                // Progress example: step 2 of 5 questions gives (2 + 1) / 5 = 0.6.
                val total = state.questionnaire!!.questions.size
                Text("Question ${state.step + 1} of $total", style = MaterialTheme.typography.labelLarge)
                LinearProgressIndicator(
                    progress = { (state.step + 1f) / total },
                    modifier = Modifier.fillMaxWidth(),
                    color = YudyColors.Cyan,
                    trackColor = YudyColors.SurfaceVariant
                )
                Text(question.text, style = MaterialTheme.typography.titleLarge)
                Column(Modifier.selectableGroup(), horizontalAlignment = Alignment.Start) {
                    question.options.forEach { option ->
                        val selected = state.answers[question.id] == option.id
                        // The whole row is the click target and carries the radio role, so it
                        // meets the 48dp minimum touch height. The RadioButton gets a null
                        // onClick, so it does not take a second click.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 48.dp)
                                .selectable(
                                    selected = selected,
                                    enabled = !state.busy && !state.reloadRequired,
                                    role = Role.RadioButton,
                                    onClick = { model.select(option.id) }
                                )
                                .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected,
                                null,
                                enabled = !state.busy && !state.reloadRequired
                            )
                            Text(option.text, Modifier.padding(start = 12.dp))
                        }
                    }
                }
                // With 5 questions, step 4 is last, so the button submits instead of advancing.
                // Submitting is also blocked while the cached read-only flag is set.
                val last = state.step == total - 1
                Button(
                    onClick = { if (last) model.submit() else model.next() },
                    enabled = if (last) state.canSubmit && !LocalCachedReadOnly.current
                    else state.canContinue,
                    modifier = Modifier.fillMaxWidth()
                ) { Text(if (last) "See my result" else "Continue") }
                if (state.step > 0) { TextButton(model::back, enabled = !state.busy) { Text("Back") } }
                if (state.canCancel) { TextButton(model::cancel) { Text("Cancel updated version") } }
            } else if (!state.busy && state.error == null) {
                // Shown only when nothing is loading and no error is present, so it never repeats
                // the Retry offered below.
                Text("No questions are available. Please reload the questionnaire.")
                TextButton(model::reload) { Text("Reload") }
            }
            Text(
                "This internal YUDY questionnaire describes your preferences for exploration. " +
                    "It does not assess an individual asset or provide personal investment advice.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
    // Drawn after whichever branch is active. An expired session offers sign-in through the auth
    // model, and any other error offers a reload, which is disabled while busy.
    state.error?.let { message ->
        Text(message, color = MaterialTheme.colorScheme.error)
        if (state.sessionExpired) Button({ auth.restore() }) { Text("Sign in again") }
        else TextButton(model::reload, enabled = !state.busy) { Text("Retry") }
    }
}

@Composable
fun RiskResultCard(result: RiskResult) {
    Card(
        colors = CardDefaults.cardColors(containerColor = YudyColors.Surface),
        border = BorderStroke(1.dp, YudyColors.Line),
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("RISK PROFILE", color = YudyColors.Cyan, style = MaterialTheme.typography.labelSmall)
            Text(result.category, style = MaterialTheme.typography.headlineSmall)
            // The score is shown against a fixed maximum of 100, and the result's version is shown
            // with it.
            Text("${result.score} / 100", style = MaterialTheme.typography.titleMedium)
            Text("Based on your answers · ${result.version}", style = MaterialTheme.typography.bodySmall)
            Text(
                "A personalization signal for exploration. Individual asset risks are shown separately.",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
