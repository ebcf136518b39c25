/*
 * Shows either a browsable list of learning articles or one opened article, both drawn from the
 * view model's state flow. A non-null `s.slug` selects the article branch; otherwise the list
 * branch renders from `busy`, `error` and `articles`. The list is loaded on entry. Tapping a card
 * calls `open(slug)`, and the Back button or system back calls `closeArticle`, which returns to
 * the list.
 */
package app.rendara.ui.learn

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.rendara.domain.learn.LearnArticle

@Composable
fun LearnScreen(modifier: Modifier = Modifier) {
    // The view model comes from the nearest ViewModelStoreOwner, so its state outlives this
    // composable's recompositions.
    val vm: LearnViewModel = viewModel()
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the screen.
    val s by vm.state.collectAsStateWithLifecycle()
    // This is remembered before the branch so that the list's scroll position survives opening and
    // closing an article.
    val listState = rememberLazyListState()
    // A Unit key runs the load once per entry into composition, including after the activity is
    // recreated.
    LaunchedEffect(Unit) {
        vm.reload()
    }
    // Leaving the screen closes any open article and reloads, so the view model (which outlives
    // this composition) starts on the list again next time. A configuration change (rotation)
    // only recreates the activity: the open article stays and the new composition reloads.
    val activity = LocalContext.current as? Activity
    DisposableEffect(Unit) {
        onDispose {
            // The `!= true` check treats a context that is not an Activity (a null `activity`) as
            // a real exit, so the reset still happens.
            if (activity?.isChangingConfigurations != true) {
                vm.closeArticle()
                vm.reload()
            }
        }
    }
    // This handler is enabled only while an article is open; otherwise system back falls through
    // to the default handling.
    BackHandler(enabled = s.slug != null) {
        vm.closeArticle()
    }
    if (s.slug != null) {
        // A fresh scroll position for each opened article.
        val articleScroll = key(s.slug) { rememberScrollState() }
        Column(
            modifier = modifier.verticalScroll(articleScroll).padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            TextButton(onClick = vm::closeArticle) { Text("Back") }
            // The loading, error and article blocks are independent, so any combination of them
            // can render at the same time.
            if (s.articleBusy) {
                CircularProgressIndicator()
                Text("Loading article\u2026")
            }
            s.articleError?.let {
                Text(it, color = MaterialTheme.colorScheme.error)
                // Retry re-opens the current slug. This branch is entered only when `s.slug` is
                // non-null.
                Button(onClick = { vm.open(s.slug!!) }) { Text("Retry") }
            }
            s.article?.let { doc ->
                Text(doc.title, style = MaterialTheme.typography.headlineLarge)
                Text(doc.summary, style = MaterialTheme.typography.titleMedium)
                Text(
                    "Updated " + doc.updatedAt.take(10),
                    style = MaterialTheme.typography.labelSmall,
                )
                // A blank line (`\n\n`) separates paragraphs. Text without one renders as a single
                // paragraph, and null content renders no body at all.
                doc.content?.split("\n\n")?.forEach { paragraph ->
                    Text(paragraph, style = MaterialTheme.typography.bodyLarge)
                }
                Text(
                    "Educational information for exploration.",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    } else {
        Column(
            modifier = modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Build your market vocabulary", style = MaterialTheme.typography.headlineSmall)
            Text(
                "Clear explanations for the terms used throughout YUDY.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = listState,
                contentPadding = PaddingValues(bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The spinner is a list item placed above any articles already loaded, so stale
                // results stay visible during a reload.
                if (s.busy) {
                    item { CircularProgressIndicator() }
                }
                s.error?.let { message ->
                    item {
                        Text(message, color = MaterialTheme.colorScheme.error)
                        Button(onClick = vm::reload) { Text("Retry") }
                    }
                }
                // The empty message appears only when nothing is loading and no error is shown.
                if (!s.busy && s.error == null && s.articles.isEmpty()) {
                    item { Text("No articles yet.") }
                }
                // Keying by slug keeps item identity across reloads. Slugs must be unique, because
                // LazyColumn rejects duplicate keys.
                items(s.articles, key = LearnArticle::slug) { article ->
                    Card(onClick = { vm.open(article.slug) }) {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(5.dp),
                        ) {
                            Text(article.category, style = MaterialTheme.typography.labelSmall)
                            Text(article.title, style = MaterialTheme.typography.titleLarge)
                            // Long summaries are cut at three lines and end with an ellipsis, so
                            // cards stay compact.
                            Text(
                                article.summary,
                                maxLines = 3,
                                overflow = TextOverflow.Ellipsis,
                            )
                            Text(
                                "Updated " + article.updatedAt.take(10),
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
            }
        }
    }
}
