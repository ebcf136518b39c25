/*
 * Wraps screen content in a column that, while the cache view model reports read-only status,
 * shows a banner above it with the oldest fetch time and a reconnect button. One status flow
 * drives it all: readOnly toggles the banner and the composition local, the stale map supplies the
 * timestamp, and generation keys the content so it is rebuilt.
 */
package app.rendara.ui.cache

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.Instant

/**
 * Composition-local flag that is true while the shown data comes from the cache
 * and is read-only.
 */
val LocalCachedReadOnly = staticCompositionLocalOf { false }

/**
 * Shows a read-only banner above [content] while the cache is in read-only mode
 * and provides [LocalCachedReadOnly] to [content].
 */
@Composable
fun OfflineContainer(content: @Composable () -> Unit) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // share one view model.
    val vm: CacheViewModel = viewModel()
    // Collection pauses below the STARTED lifecycle state; each new status recomposes this
    // function.
    val status by vm.status.collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxSize()) {
        if (status.readOnly) {
            Surface(color = MaterialTheme.colorScheme.secondaryContainer) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(12.dp),
                ) {
                    Text("Cached data · read only", style = MaterialTheme.typography.labelLarge)
                    // The smallest value in stale is the oldest fetch, in epoch milliseconds; the
                    // non-null assertion means a read-only status must carry at least one stale
                    // entry.
                    val oldest = status.stale.values.minOrNull()!!
                    Text(
                        "Last fetched ${Instant.ofEpochMilli(oldest)}. " +
                            "Prices and preferences may be outdated; prices are not live.",
                        style = MaterialTheme.typography.bodySmall,
                    )
                    TextButton(onClick = vm::reconnect) { Text("Reconnect") }
                }
            }
        }
        // weight(1f) gives the content whatever height the banner leaves.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Recreate the content whenever the cache generation changes.
            key(status.generation) {
                // Descendants read the read-only flag through LocalCachedReadOnly instead of
                // parameters.
                CompositionLocalProvider(LocalCachedReadOnly provides status.readOnly) { content() }
            }
        }
    }
}
