/*
 * Shows a personalized list of suggested assets from ForYouViewModel state and sends user actions
 * out through the caller's callbacks. The screen binds the model to the signed-in user's id, then
 * reacts to three state flags by calling the consent, auth restore or settings callback. The list
 * has a header with a refresh button, then optional progress, error, action-error and empty rows,
 * one card per item, and a source footer. Tapping a card asks the model for its detail, while the
 * detail and buy actions go to the caller.
 */
package app.rendara.ui.assets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.rendara.domain.assets.XStockSuggestion
import app.rendara.domain.auth.AuthUser
import app.rendara.ui.auth.AuthViewModel
import app.rendara.ui.theme.YudyColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ForYouScreen(
    user: AuthUser,
    auth: AuthViewModel,
    consent: () -> Unit,
    openSettings: () -> Unit,
    openAsset: (XStockSuggestion) -> Unit,
    openBuy: (XStockSuggestion) -> Unit,
    modifier: Modifier = Modifier,
) {
    // viewModel() ties the model to the nearest ViewModelStoreOwner, so the same instance and its
    // state outlive recomposition.
    val model: ForYouViewModel = viewModel()
    val state by model.state.collectAsStateWithLifecycle()
    // Keyed on user.id, so bind runs again only when the user changes, not on every recomposition.
    LaunchedEffect(user.id) { model.bind(user.id) }
    // The effect reruns only when one of the three flags changes, so a flag that stays true calls
    // its callback once. The checks are independent, so more than one callback can fire in the
    // same pass.
    LaunchedEffect(state.consentRequired, state.sessionExpired, state.profileRequired) {
        if (state.consentRequired) consent()
        if (state.sessionExpired) auth.restore()
        if (state.profileRequired) openSettings()
    }

    LazyColumn(
        modifier = modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(bottom = 24.dp)
    ) {
        item {
            Row(Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("LIVE xSTOCKS · PERSONALIZED", color = YudyColors.Cyan, style = MaterialTheme.typography.labelSmall)
                    Spacer(Modifier.height(6.dp))
                    Text("Selected for exploration", style = MaterialTheme.typography.headlineMedium)
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "Based on anonymous profile signals. This is not investment advice.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                // Forces a reload. The button is disabled while state.busy is true.
                OutlinedIconButton(onClick = { model.reload(forceRefresh = true) }, enabled = !state.busy) {
                    Icon(Icons.Default.Refresh, contentDescription = "Refresh ideas")
                }
            }
        }
        if (state.busy) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
                    Text("Updating matches from your profile…", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
        // A load error shows a card whose Retry forces the same reload as the header button.
        state.error?.let { message ->
            item {
                Surface(shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.errorContainer) {
                    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(message, color = MaterialTheme.colorScheme.onErrorContainer)
                        TextButton(onClick = { model.reload(forceRefresh = true) }) { Text("Retry") }
                    }
                }
            }
        }
        // actionError is shown on its own line, so it can appear next to the list instead of
        // replacing it.
        state.actionError?.let { message ->
            item { Text(message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
        }
        // The empty message appears only when nothing is loading and there is no error. This keeps
        // it from showing next to the progress row or the error card.
        if (!state.busy && state.error == null && state.items.isEmpty()) {
            item {
                Surface(shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surfaceContainer) {
                    Text(
                        "No personalized xStocks are available for the current eligibility filters. Complete onboarding or try again later.",
                        modifier = Modifier.padding(16.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
        // Cards are keyed by id, so Compose keeps each card's state when the list changes, and
        // duplicate ids would make the lazy list throw. Only the selected card gets selected,
        // detail and loadingDetail set, but detailError goes to every card. Every card is disabled
        // while a list or detail load runs.
        items(state.items, key = { it.id }) { item ->
            XStockSuggestionCard(
                item = item,
                selected = item.id == state.selected?.id,
                detail = item.id == state.selected?.id,
                loadingDetail = state.detailBusy && item.id == state.selected?.id,
                detailError = state.detailError,
                enabled = !state.busy && !state.detailBusy,
                onSelect = { model.loadDetail(item) },
                onDetails = { openAsset(item) },
                onBuy = { openBuy(it) }
            )
        }
        // The footer appears only when there is at least one item.
        if (state.items.isNotEmpty()) {
            item {
                // take(10) keeps the first ten characters, which is the date part when generatedAt
                // starts with a yyyy-MM-dd date. A null value leaves nothing after "Updated".
                Text(
                    "Asset data: xStocks · 7-day charts: CoinGecko · " +
                        "Updated ${state.generatedAt?.take(10).orEmpty()}",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
