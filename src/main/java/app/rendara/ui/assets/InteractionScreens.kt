/*
 * Two Compose screens for a signed-in user's interactions with assets: AssetActions shows like,
 * save and dislike toggles for one asset, and SavedScreen lists saved items grouped by asset type.
 * Each gets its view model from viewModel(), binds it to the user (and asset) in a LaunchedEffect
 * keyed on those ids, and calls clear from a DisposableEffect on the same keys. Both watch the
 * consentRequired and sessionExpired flags in state and pass them on to the consent callback or to
 * auth.restore. Changes go through change with an action string and are disabled while busy or
 * while LocalCachedReadOnly is true.
 */
package app.rendara.ui.assets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import app.rendara.ui.cache.LocalCachedReadOnly
import app.rendara.ui.theme.YudyColors

@Composable
fun AssetActions(
    user: AuthUser,
    id: String,
    auth: AuthViewModel,
    consent: () -> Unit
) {
    val model: InteractionViewModel = viewModel()
    val state by model.state.collectAsStateWithLifecycle()
    // bind and recordView run in order in one coroutine, so the view is recorded against the ids
    // just bound; a new user.id or id restarts the effect and records a fresh view.
    LaunchedEffect(user.id, id) {
        model.bind(user.id, id)
        model.recordView()
    }
    // clear runs when either id changes or AssetActions leaves composition, so a binding does not
    // outlive the asset it was made for.
    DisposableEffect(user.id, id) { onDispose(model::clear) }
    // Keyed on both flags, the effect reruns only when one of them changes, so a flag that stays
    // true does not call consent or restore again on each recomposition; if both are true, consent
    // runs first.
    LaunchedEffect(state.consentRequired, state.sessionExpired) {
        if (state.consentRequired) consent()
        if (state.sessionExpired) auth.restore()
    }

    val value = state.value
    // Actions stay disabled while offline, loading, without state, or after an error.
    val enabled =
        !LocalCachedReadOnly.current && !state.busy && value != null && state.error == null
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Your actions", style = MaterialTheme.typography.titleMedium)
        Text(
            "Like records your interest. Save keeps an asset in Saved.",
            style = MaterialTheme.typography.bodySmall
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Selection uses == true, so a null value renders every chip unselected; each chip
            // sends its action name to change, and the labels imply a second press of the same
            // action undoes it.
            FilterChip(
                selected = value?.liked == true,
                onClick = { model.change("like") },
                label = { Text("Liked") },
                enabled = enabled
            )
            FilterChip(
                selected = value?.saved == true,
                onClick = { model.change("save") },
                label = { Text(if (value?.saved == true) "Saved · Remove" else "Save") },
                enabled = enabled
            )
        }
        // The dislike chip sits on its own row under like and save, with the same enabled rule.
        FilterChip(
            selected = value?.disliked == true,
            onClick = { model.change("dislike") },
            label = {
                Text(
                    if (value?.disliked == true) {
                        "Not interested · Undo"
                    } else {
                        "Not interested"
                    }
                )
            },
            enabled = enabled
        )
        if (state.busy) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        // Since enabled requires error to be null, the chips stay disabled while an error is
        // shown, and Retry (reload) is the way back.
        state.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
            TextButton(onClick = model::reload) { Text("Retry") }
        }
    }
}

@Composable
fun SavedScreen(
    user: AuthUser,
    auth: AuthViewModel,
    consent: () -> Unit,
    openAsset: (XStockSuggestion) -> Unit,
    openBuy: (XStockSuggestion) -> Unit,
    modifier: Modifier = Modifier
) {
    val model: SavedViewModel = viewModel()
    val state by model.state.collectAsStateWithLifecycle()
    // Only user.id keys this binding, so the saved list is reloaded and cleared per user, not per
    // asset.
    LaunchedEffect(user.id) { model.bind(user.id) }
    DisposableEffect(user.id) { onDispose(model::clear) }
    LaunchedEffect(state.consentRequired, state.sessionExpired) {
        if (state.consentRequired) consent()
        if (state.sessionExpired) auth.restore()
    }

    Column(
        modifier = modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            "YUDY // SAVED xSTOCKS",
            color = YudyColors.Cyan,
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.padding(top = 8.dp)
        )
        Text("Saved for exploration", style = MaterialTheme.typography.headlineSmall)
        Text(
            "Only real xStocks you explicitly save appear here.",
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (state.busy) item { LinearProgressIndicator(modifier = Modifier.fillMaxWidth()) }
            state.error?.let {
                item {
                    Text(it, color = MaterialTheme.colorScheme.error)
                    Button(onClick = model::reload) { Text("Retry") }
                }
            }
            // actionError is shown without a Retry button and does not hide the list, unlike the
            // load error above.
            state.actionError?.let {
                item { Text(it, color = MaterialTheme.colorScheme.error) }
            }
            // The empty message appears only when no load is running and none failed, so a pending
            // or failed load is not shown as an empty list.
            if (!state.busy && state.error == null && state.items.isEmpty()) {
                item {
                    Text(
                        "You have not saved any xStocks yet. Open a chart and save a " +
                            "supported symbol to revisit it here.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            // Only the STOCK and ETF types are listed, in that order; items of any other assetType
            // are not shown. For items STOCK A, ETF B, STOCK C the list is: Stocks, A, C, ETFs, B.
            listOf("STOCK" to "Stocks", "ETF" to "ETFs").forEach { (type, title) ->
                val group = state.items.filter { it.assetType == type }
                if (group.isNotEmpty()) {
                    item { Text(title, style = MaterialTheme.typography.titleLarge) }
                    // Lazy list keys must be unique across the whole LazyColumn, so two items
                    // sharing an id would make Compose throw.
                    items(group, key = { it.id }) { item ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(
                                modifier = Modifier.padding(16.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                Text(item.name, style = MaterialTheme.typography.titleMedium)
                                Text(
                                    "${item.symbol} · ${item.assetType} · Live chart available",
                                    style = MaterialTheme.typography.bodySmall
                                )
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // "Open chart" stays enabled while busy or read-only, unlike
                                    // Buy and Remove below.
                                    Button(
                                        onClick = {
                                            openAsset(item)
                                        }
                                    ) { Text("Open chart") }
                                    Button(
                                        onClick = {
                                            openBuy(item)
                                        },
                                        enabled = !state.busy && !LocalCachedReadOnly.current
                                    ) { Text("Buy") }
                                    // Remove sends the same "save" action as the Save chip in
                                    // AssetActions; for an item in this list, which is saved, that
                                    // unsaves it.
                                    TextButton(
                                        onClick = { model.change(item, "save") },
                                        enabled = !state.busy && !LocalCachedReadOnly.current
                                    ) { Text("Remove") }
                                }
                            }
                        }
                    }
                }
            }
            // Refresh is offered only while no load is running.
            if (!state.busy) item { TextButton(onClick = model::reload) { Text("Refresh") } }
        }
    }
}
