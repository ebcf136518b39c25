package app.rendara.ui.assets

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.rendara.domain.assets.XStockSuggestion
import app.rendara.domain.assets.validExternalBuyUrl
import app.rendara.ui.auth.AuthViewModel
import app.rendara.ui.theme.YudyColors

/** Lists where an xStock trades; a venue opens in the browser and the open is recorded. */
@Composable
fun XStockBuyScreen(item: XStockSuggestion, auth: AuthViewModel, consent: () -> Unit, back: () -> Unit) {
    val model: XStockBuyViewModel = viewModel()
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // A browser that fails to start is reported here; the model only knows about loading.
    var launchError by remember(item.id) { mutableStateOf<String?>(null) }
    LaunchedEffect(item.id) { model.bind(item.id) }
    LaunchedEffect(state.consentRequired, state.sessionExpired) {
        if (state.consentRequired) consent()
        if (state.sessionExpired) auth.restore()
    }
    BackHandler(onBack = back)
    Column(
        Modifier.fillMaxSize().safeDrawingPadding().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        TextButton(onClick = back) { Text("Back") }
        Text("BUY xSTOCK · EXTERNAL VENUES", color = YudyColors.Cyan, style = MaterialTheme.typography.labelSmall)
        Text(item.symbol, style = MaterialTheme.typography.headlineLarge)
        Text("${item.name} · ${money(item.price, item.currency)}", style = MaterialTheme.typography.titleMedium)
        Text(
            "A venue opens in your browser. YUDY places no orders and handles no money.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        if (state.busy) { CircularProgressIndicator(); Text("Loading trading venues…") }
        state.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
            TextButton(onClick = model::reload) { Text("Retry") }
        }
        launchError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (!state.busy && state.error == null && state.venues.isEmpty()) Text("No trading venues are listed for this xStock.")
        state.venues.forEach { venue ->
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(venue.name, style = MaterialTheme.typography.titleMedium)
                    Text(listOfNotNull(venue.kind, venue.network).joinToString(" · "), style = MaterialTheme.typography.bodySmall)
                    // Only a valid https link is opened, and so recorded; a venue whose browser
                    // fails to start is still recorded, since recordOpen opens before recording.
                    Button(
                        onClick = {
                            launchError = null
                            if (!validExternalBuyUrl(venue.url, allowHttp = false)) {
                                launchError = "This venue’s link can’t be opened."
                            } else {
                                model.recordOpen(venue) {
                                    try {
                                        context.startActivity(
                                            Intent(Intent.ACTION_VIEW, Uri.parse(venue.url)).addCategory(Intent.CATEGORY_BROWSABLE),
                                        )
                                    } catch (_: ActivityNotFoundException) {
                                        launchError = "Could not open a browser. Please try again."
                                    } catch (_: SecurityException) {
                                        launchError = "Could not open a browser. Please try again."
                                    }
                                }
                            }
                        },
                        enabled = state.opening == null,
                    ) { Text("Open ${venue.name}") }
                }
            }
        }
    }
}
