package app.rendara.ui.profile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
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
import app.rendara.domain.profile.InvestorProfile
import app.rendara.domain.profile.ProfileOptions
import app.rendara.domain.profile.TaxonomyItem
import app.rendara.ui.auth.AuthViewModel
import app.rendara.ui.cache.LocalCachedReadOnly
import app.rendara.ui.risk.RiskGate
import app.rendara.ui.risk.RiskResultCard
import app.rendara.ui.theme.YudyColors

/**
 * The risk questionnaire first, then the investor profile: six steps while editing, otherwise a
 * summary of the saved profile with the risk result.
 */
@Composable
fun ProfileFlow(user: AuthUser, auth: AuthViewModel, reloadConsent: () -> Unit, done: () -> Unit) {
    val model: ProfileViewModel = viewModel()
    val state by model.state.collectAsStateWithLifecycle()
    // Bound here rather than inside the gate's content, so a retake of the questionnaire keeps
    // the profile and any draft. The dispose clears the model when the user changes or the flow
    // closes.
    LaunchedEffect(user.id) { model.bindUser(user.id) }
    DisposableEffect(user.id) { onDispose { model.clear() } }
    LaunchedEffect(state.consentRequired, state.sessionExpired) {
        if (state.consentRequired) reloadConsent()
        if (state.sessionExpired) auth.restore()
    }

    // Back leaves the flow unless a profile is being edited. Added before RiskGate's handler, so
    // the gate's handler takes priority whenever it is enabled.
    BackHandler(enabled = !state.editing, onBack = done)

    // RiskGate has no scroll container of its own, so the whole flow scrolls here.
    Column(
        Modifier.fillMaxSize().safeDrawingPadding().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        RiskGate(user, auth, reloadConsent) { result, retake ->
            val options = state.options
            val profile = state.profile
            if (state.editing && options != null) {
                ProfileSteps(state, options, model)
            } else if (profile != null && options != null) {
                Text("Your investor profile", style = MaterialTheme.typography.headlineMedium)
                RiskResultCard(result)
                TextButton(retake, enabled = !state.busy) { Text("Retake risk questionnaire") }
                ProfileSummary(profile, options)
                Button(model::edit, Modifier.fillMaxWidth(), enabled = !state.busy) { Text("Edit profile") }
                TextButton(done, enabled = !state.busy) { Text("Back to For You") }
            }
            if (state.busy) {
                CircularProgressIndicator()
                Text("Loading or saving your profile…")
            }
            state.error?.let { message ->
                Text(message, color = MaterialTheme.colorScheme.error)
                // Only a failed load leaves nothing to show; a failed save keeps the draft and its
                // Save button, and reloading would discard the draft.
                if (options == null && !state.sessionExpired) {
                    TextButton(model::reload, enabled = !state.busy) { Text("Retry") }
                }
            }
        }
    }
}

@Composable
private fun ProfileSteps(state: ProfileUiState, options: ProfileOptions, model: ProfileViewModel) {
    val draft = state.draft
    val enabled = !state.busy
    Text("Your investor profile", style = MaterialTheme.typography.headlineSmall)
    Text("Step ${state.step + 1} of 6", style = MaterialTheme.typography.labelLarge)
    LinearProgressIndicator(
        progress = { (state.step + 1f) / 6 },
        modifier = Modifier.fillMaxWidth(),
        color = YudyColors.Cyan,
        trackColor = YudyColors.SurfaceVariant
    )
    when (state.step) {
        0 -> Choices("How much investing experience do you have?", "Choose one.", experienceChoices.toList(), setOf(draft.experience), true, enabled, model::experience)
        1 -> Choices("What are you investing for?", "Choose at least one.", options.goals.pairs(), draft.goalIds, false, enabled) { model.toggle("goals", it) }
        2 -> Choices("How long do you plan to invest?", "Choose one.", horizonChoices.toList(), setOf(draft.horizon), true, enabled, model::horizon)
        3 -> Choices("What interests you?", "Optional. Choose any.", options.interests.pairs(), draft.interestIds, false, enabled) { model.toggle("interests", it) }
        4 -> Choices("Anything you’d rather not see?", "Optional. An excluded theme is removed from your interests.", options.interests.pairs(), draft.excludedInterestIds, false, enabled) { model.toggle("excluded", it) }
        else -> Choices("Which regions do you want to explore?", "Optional. Choose any.", options.regions.pairs(), draft.regionIds, false, enabled) { model.toggle("regions", it) }
    }
    // On the last step the button saves, which is blocked while the cache is read-only.
    val last = state.step == 5
    Button(
        onClick = { if (last) model.save() else model.next() },
        enabled = state.canContinue && !(last && LocalCachedReadOnly.current),
        modifier = Modifier.fillMaxWidth()
    ) { Text(if (last) "Save profile" else "Continue") }
    if (state.step > 0) TextButton(model::back, enabled = enabled) { Text("Back") }
    // Cancelling is only possible when editing a saved profile; a first profile must be completed.
    if (state.profile != null) TextButton(model::cancelEdit, enabled = enabled) { Text("Cancel") }
}

/**
 * One answer per row, each row at least 48dp high; [single] shows radio buttons, otherwise
 * checkboxes.
 */
@Composable
private fun Choices(
    title: String,
    hint: String,
    choices: List<Pair<String, String>>,
    chosen: Set<String>,
    single: Boolean,
    enabled: Boolean,
    pick: (String) -> Unit
) {
    Text(title, style = MaterialTheme.typography.titleLarge)
    Text(hint, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    Column(if (single) Modifier.selectableGroup() else Modifier) {
        choices.forEach { (id, label) ->
            val selected = id in chosen
            val select = if (single) {
                Modifier.selectable(selected, enabled = enabled, role = Role.RadioButton) { pick(id) }
            } else {
                Modifier.toggleable(selected, enabled = enabled, role = Role.Checkbox) { pick(id) }
            }
            // The row handles the click, so the control's own handler is null.
            Row(
                Modifier.fillMaxWidth().heightIn(min = 48.dp).then(select).padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (single) RadioButton(selected, null, enabled = enabled) else Checkbox(selected, null, enabled = enabled)
                Text(label, Modifier.padding(start = 12.dp))
            }
        }
    }
}

@Composable
private fun ProfileSummary(profile: InvestorProfile, options: ProfileOptions) {
    listOf(
        "Experience" to experienceChoices[profile.experience].orEmpty(),
        "Goals" to options.goals.titles(profile.goalIds),
        "Investment horizon" to horizonChoices[profile.horizon].orEmpty(),
        "Interests" to options.interests.titles(profile.interestIds),
        "Excluded" to options.interests.titles(profile.excludedInterestIds),
        "Regions" to options.regions.titles(profile.regionIds),
    ).forEach { (label, value) ->
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(label, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
            Text(value.ifEmpty { "None" }, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

private fun List<TaxonomyItem>.pairs() = map { it.id to it.title }

/**
 * Titles in the options' order; ids the options no longer offer are left out.
 */
private fun List<TaxonomyItem>.titles(ids: Set<String>) = filter { it.id in ids }.joinToString { it.title }
