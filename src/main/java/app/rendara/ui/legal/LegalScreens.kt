/*
 * Keeps a signed-in user behind an acceptance step for the required legal documents before the
 * wrapped content is shown. LegalGate binds a LegalViewModel to the user's id, collects its state
 * and picks one of four views: the wrapped content once consent is complete, a full-screen spinner
 * on first load, a reader for one opened document, or the consent page. Link taps in the consent
 * sentence pass a document key to the view model's openDocument, and the reader's back action
 * calls closeDocument. Session restore, sign-out and their errors go through the separate
 * AuthViewModel.
 */
package app.rendara.ui.legal

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.rendara.R
import app.rendara.domain.auth.AuthUser
import app.rendara.domain.legal.LegalDocument
import app.rendara.ui.auth.AuthViewModel
import app.rendara.ui.cache.LocalCachedReadOnly
import app.rendara.ui.theme.YudyColors

/**
 * The branches below are checked in order, each ending with return. Completion wins over loading,
 * and loading wins over an opened document, so only one view is composed per pass.
 */
@Composable
fun LegalGate(user: AuthUser, auth: AuthViewModel, afterConsent: @Composable (onReload: () -> Unit) -> Unit) {
    val model: LegalViewModel = viewModel()
    val state by model.state.collectAsStateWithLifecycle()
    // Both effects are keyed on user.id. When the id changes, bindUser runs again for the new
    // user, and clear runs when the old effect is disposed or when the gate leaves composition.
    LaunchedEffect(user.id) { model.bindUser(user.id) }
    DisposableEffect(user.id) { onDispose { model.clear() } }

    // The wrapped content receives reload, so it can ask the view model to check consent again. If
    // state then drops complete, the gate takes over again.
    if (state.complete) {
        afterConsent { model.reload() }
        return
    }
    // The full-screen spinner appears only while nothing has loaded and there is no error. Later
    // busy periods keep the page visible and show the inline indicator further down.
    if (state.busy && state.documents.isEmpty() && state.error == null) {
        Box(
            Modifier.fillMaxSize().background(YudyColors.Midnight),
            contentAlignment = Alignment.Center,
        ) { CircularProgressIndicator(color = YudyColors.Cyan) }
        return
    }
    // An opened document replaces the whole consent page until closeDocument clears it.
    state.openedDocument?.let { document ->
        LegalDocumentScreen(document) { model.closeDocument() }
        return
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(YudyColors.Surface, YudyColors.Midnight, YudyColors.Midnight),
                ),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // safeDrawingPadding comes before the fixed padding, which keeps content clear of system
        // bars. verticalScroll lets the page scroll when it is taller than the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Image(painter = painterResource(R.drawable.yudy_mark), contentDescription = null, modifier = Modifier.size(40.dp))
                Column {
                    Text("YUDY", style = MaterialTheme.typography.titleLarge)
                    Text("TERMS // CURRENT VERSION", style = MaterialTheme.typography.labelSmall, color = YudyColors.Cyan)
                }
            }
            HorizontalDivider(color = YudyColors.Line)
            Spacer(Modifier.height(18.dp))
            Text("Before we continue", style = MaterialTheme.typography.displaySmall)
            // The method reference hands each link's document key string straight to the view
            // model.
            LegalAgreementSentence(model::openDocument)
            Spacer(Modifier.height(8.dp))
            if (state.busy) { CircularProgressIndicator() }
            // This message covers the idle case where loading finished without error but returned
            // no documents.
            if (!state.busy && state.documents.isEmpty() && state.error == null) {
                Text("Required documents are unavailable. Please try again later.")
            }
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // When the session has expired, restoring it through the auth model replaces both
            // accept and retry.
            if (state.sessionExpired) {
                Button(onClick = { auth.restore() }) { Text("Restore session") }
            } else {
                // Accepting needs canAccept from the view model. It also needs the
                // LocalCachedReadOnly composition local to be false, so the button stays disabled
                // in cached read-only mode.
                Button(
                    onClick = model::accept,
                    enabled = state.canAccept && !LocalCachedReadOnly.current,
                    modifier = Modifier.fillMaxWidth(),
                ) { Text("Accept and continue") }
                TextButton(onClick = model::reload, enabled = !state.busy) { Text("Try again") }
            }
            // Auth state is collected here so its error can be shown on this page. Sign out is
            // disabled while either model is busy.
            val authState by auth.state.collectAsStateWithLifecycle()
            authState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            TextButton(onClick = auth::logout, enabled = !state.busy && !authState.busy) { Text("Sign out") }
        }
    }
}

@Composable
private fun LegalAgreementSentence(openDocument: (String) -> Unit) {
    // One style object is shared by all three links in the sentence.
    val linkStyles = TextLinkStyles(SpanStyle(color = YudyColors.Cyan, fontWeight = FontWeight.SemiBold, textDecoration = TextDecoration.Underline))
    val text = buildAnnotatedString {
        append("By tapping Accept and continue, you accept the current ")
        // Each link uses the same string as both its annotation tag and the key passed to
        // openDocument, for example "TERMS_OF_USE".
        withLink(LinkAnnotation.Clickable("TERMS_OF_USE", linkStyles) { openDocument("TERMS_OF_USE") }) { append("Terms of Use") }
        append(", ")
        withLink(LinkAnnotation.Clickable("PRIVACY_POLICY", linkStyles) { openDocument("PRIVACY_POLICY") }) { append("Privacy Policy") }
        append(" and ")
        withLink(LinkAnnotation.Clickable("PERSONAL_DATA_CONSENT", linkStyles) { openDocument("PERSONAL_DATA_CONSENT") }) { append("Consent to Personal Data Processing") }
        append(".")
    }
    Text(text, color = YudyColors.Muted, style = MaterialTheme.typography.bodyLarge)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LegalDocumentScreen(document: LegalDocument, back: () -> Unit) {
    // System back closes the reader the same way as the toolbar arrow, instead of leaving the
    // gate.
    BackHandler(onBack = back)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(document.title) },
                navigationIcon = {
                    IconButton(onClick = back) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { insets ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(insets)
                .padding(horizontal = 24.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            item {
                // The version label is always the first list item, ahead of the content blocks.
                Text("VERSION ${document.version}", color = YudyColors.Cyan, style = MaterialTheme.typography.labelSmall)
            }
            // Content is split on blank lines, and blank blocks are dropped before indexing. For
            // example, "Intro\n\nScope\nApplies to all\n\nEnd" becomes three blocks. Block 0,
            // "Intro", is shown as a cyan label. Block 1 has two lines, so "Scope" is a heading
            // and "Applies to all" is body text. Block 2, "End", is a single line of muted body
            // text.
            document.content.split("\n\n").filter { it.isNotBlank() }.forEachIndexed { index, block ->
                item {
                    // The line count decides whether a block after the first gets a heading.
                    val lines = block.lines()
                    if (index == 0) {
                        Text(block, color = YudyColors.Cyan, style = MaterialTheme.typography.labelSmall)
                    } else if (lines.size > 1) {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The first line becomes the heading, and the remaining lines are
                            // rejoined with newlines as the body beneath it.
                            Text(lines.first(), style = MaterialTheme.typography.titleMedium)
                            Text(lines.drop(1).joinToString("\n"), color = YudyColors.Muted, style = MaterialTheme.typography.bodyMedium)
                        }
                    } else {
                        Text(block, color = YudyColors.Muted, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
}
