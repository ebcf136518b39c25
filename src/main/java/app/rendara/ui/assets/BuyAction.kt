/*
 * Shows a Buy button that lets the user pick a demo token, confirm in a dialog, and then opens the
 * provider page in an external browser. BuyViewModel holds the flow's state. The composable binds
 * the view model to the current user and asset, and turns its flags into calls to consent or
 * auth.restore. Picking a token calls preview, confirming calls confirm, and each new launchUrl is
 * consumed before it is checked, so a given value opens at most once.
 */
package app.rendara.ui.assets

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.rendara.BuildConfig
import app.rendara.domain.assets.TokenInfo
import app.rendara.domain.assets.validExternalBuyUrl
import app.rendara.domain.auth.AuthUser
import app.rendara.ui.auth.AuthViewModel
import app.rendara.ui.cache.LocalCachedReadOnly

@Composable
fun BuyAction(
    user: AuthUser,
    assetId: String,
    tokens: List<TokenInfo>,
    auth: AuthViewModel,
    consent: () -> Unit,
) {
    val model = viewModel<BuyViewModel>()
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Keyed on assetId, so switching to another asset closes the token picker.
    val choosing = remember(assetId) { mutableStateOf(false) }
    // Runs again whenever the user or asset changes.
    LaunchedEffect(user.id, assetId) { model.bind(user.id, assetId) }
    // clear runs when either key changes or BuyAction leaves composition.
    DisposableEffect(user.id, assetId) { onDispose { model.clear() } }
    // Keyed on both flags, so consent or restore fires only when a flag changes; a flag that stays
    // true does not trigger the call again.
    LaunchedEffect(state.consentRequired, state.sessionExpired) {
        if (state.consentRequired) consent()
        if (state.sessionExpired) auth.restore()
    }
    LaunchedEffect(state.launchUrl) {
        val target = state.launchUrl ?: return@LaunchedEffect
        // The URL is consumed before it is checked or opened, so a later recomposition or relaunch
        // cannot reopen the same value.
        model.consumeLaunch()
        // Demo provider links are only accepted in debug builds.
        val demo = BuildConfig.DEBUG && state.link?.demo == true
        // A rejected URL ends in launchFailed, and no activity is started.
        if (!validExternalBuyUrl(target, demo)) {
            model.launchFailed()
            return@LaunchedEffect
        }
        // CATEGORY_BROWSABLE limits the intent to activities that accept browsable links. The
        // dialog is dismissed only after startActivity returns; both caught exceptions map to
        // launchFailed.
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(target))
                    .addCategory(Intent.CATEGORY_BROWSABLE),
            )
            model.dismiss()
        } catch (_: ActivityNotFoundException) {
            model.launchFailed()
        } catch (_: SecurityException) {
            model.launchFailed()
        }
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(
            onClick = { choosing.value = true },
            enabled = tokens.isNotEmpty() && !state.busy && !LocalCachedReadOnly.current,
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Buy") }
        Text(
            if (tokens.isEmpty()) "No external demo representation is available."
            else "Opens an external provider demo. Purchases are unavailable.",
            style = MaterialTheme.typography.bodySmall,
        )
    }
    if (choosing.value) {
        AlertDialog(
            onDismissRequest = { choosing.value = false },
            confirmButton = {},
            dismissButton = { TextButton({ choosing.value = false }) { Text("Cancel") } },
            title = { Text("Choose demo token") },
            text = {
                Column(
                    Modifier
                        .heightIn(max = 360.dp)
                        .verticalScroll(rememberScrollState()),
                ) {
                    tokens.forEach { token ->
                        TextButton({
                            choosing.value = false
                            // The picker closes before preview, so the confirmation dialog can
                            // take its place once tokenId is set.
                            model.preview(token.id)
                        }) { Text("${token.symbol} · ${token.issuer ?: token.name}") }
                    }
                }
            },
        )
    }
    // The confirmation dialog stays up as long as tokenId is non-null, including after errors.
    if (state.tokenId != null) {
        AlertDialog(
            onDismissRequest = model::dismiss,
            confirmButton = {
                TextButton(
                    onClick = {
                        if (state.link == null) model.preview(state.tokenId!!) else model.confirm()
                    },
                    enabled = !state.busy,
                ) {
                    // The label follows the click handler. With no link, the same token is
                    // previewed again. Once confirmed, the button still calls confirm but is
                    // labelled as a retry.
                    Text(
                        when {
                            state.link == null -> "Retry link"
                            state.confirmed -> "Retry browser"
                            else -> "Open provider demo"
                        },
                    )
                }
            },
            dismissButton = { TextButton(model::dismiss) { Text("Cancel") } },
            title = { Text("Confirm external demo") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("YUDY will be here when you're back.")
                    if (state.busy) CircularProgressIndicator()
                    state.link?.let { link ->
                        Text("${link.provider} · ${link.tokenSymbol}", style = MaterialTheme.typography.titleMedium)
                        // Uri reports a port of -1 when the URL gives none, so the scheme's
                        // default is shown instead. For example, an https URL without a port shows
                        // its host with :443, while a URL with :8080 keeps 8080.
                        Text("${Uri.parse(link.url).host}:${Uri.parse(link.url).port.takeIf { it != -1 } ?: if (Uri.parse(link.url).scheme == "https") 443 else 80}")
                        Text("You're leaving YUDY. This demo cannot place orders or handle money. YUDY only opens the provider page.")
                    }
                    // Any error text appears below the link details.
                    state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                }
            },
        )
    }
}
