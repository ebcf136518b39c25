/*
 * Routes the user between sign-in screens and the signed-in app. AuthNavigation watches the view
 * model's state and picks one of three branches: a signed-in user passes through LegalGate into
 * DiscoverFlow or ProfileFlow, a pending session restore shows a progress or retry page, and
 * otherwise a NavHost moves between welcome, register and login. AuthForm serves both register and
 * login; it reads email, password, busy and error from the shared state and sends edits and
 * submits back to the model. AuthPage gives the restore page and the form the same scrolling,
 * inset-aware layout.
 */
package app.rendara.ui.auth

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.rendara.R
import app.rendara.ui.assets.DiscoverFlow
import app.rendara.ui.cache.OfflineContainer
import app.rendara.ui.legal.LegalGate
import app.rendara.ui.profile.ProfileFlow
import app.rendara.ui.theme.YudyColors

@Composable
fun AuthNavigation(model: AuthViewModel, welcome: @Composable (() -> Unit, () -> Unit) -> Unit) {
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes this
    // function and picks the branch again.
    val state by model.state.collectAsStateWithLifecycle()
    OfflineContainer {
        Surface(Modifier.fillMaxSize()) {
            if (state.user != null) {
                // The non-null assertion relies on the user check on the line above.
                LegalGate(state.user!!, model) { reloadConsent ->
                    val u = state.user!!
                    // Keying on the user id resets the flag to true when a different user signs
                    // in, so that user starts on DiscoverFlow. The same user keeps the current
                    // flow across recompositions.
                    var discover by remember(u.id) { mutableStateOf(true) }
                    // Each flow gets a callback that flips the flag, which swaps it for the other
                    // flow.
                    if (discover) DiscoverFlow(u, model, reloadConsent) { discover = false } else ProfileFlow(u, model, reloadConsent) { discover = true }
                }
                // Returning from the Surface lambda keeps the restore page and the NavHost out of
                // the composition for signed-in users.
                return@Surface
            }
            if (state.restoring) {
                AuthPage {
                    // While busy, only the spinner shows. Otherwise the model's error, or a
                    // default message, appears with a retry that calls model.restore().
                    if (state.busy) { CircularProgressIndicator(); Text("Checking your session…") } else { Text(state.error ?: "Couldn’t restore your session.", color = MaterialTheme.colorScheme.error); Button(onClick = { model.restore() }) { Text("Try again") } }
                }
                return@Surface
            }
            // The controller is remembered only inside this branch. After a sign-in it leaves the
            // composition, so a later sign-out starts again at "welcome".
            val nav = rememberNavController()
            NavHost(nav, startDestination = "welcome") {
                // The welcome slot gets two callbacks: the first opens register, the second opens
                // login.
                composable("welcome") { welcome({ nav.navigate("register") }, { nav.navigate("login") }) }
                // Switching to login first pops back to "welcome", which stays on the stack. For
                // example, welcome → register → switch leaves the stack as welcome, login, so
                // repeated switching never builds up a stack.
                composable("register") { AuthForm(state, model, true, { nav.popBackStack() }) { nav.navigate("login") { popUpTo("welcome") } } }
                composable("login") { AuthForm(state, model, false, { nav.popBackStack() }) { nav.navigate("register") { popUpTo("welcome") } } }
            }
        }
    }
}

@Composable
private fun AuthPage(content: @Composable ColumnScope.() -> Unit) {
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(YudyColors.Surface, YudyColors.Midnight, YudyColors.Midnight))), contentAlignment = Alignment.TopStart) {
        // The safe-drawing and IME padding come before verticalScroll, so the scroll area sits
        // clear of the system bars and the keyboard. The 24dp padding applies inside the scrolled
        // content.
        Column(
            Modifier.fillMaxSize().safeDrawingPadding().imePadding().verticalScroll(rememberScrollState()).padding(24.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) { Image(painterResource(R.drawable.yudy_mark), null, Modifier.size(42.dp)); Column { Text("YUDY", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge); Text("DISCOVERY NETWORK", color = YudyColors.Cyan, style = MaterialTheme.typography.labelSmall) } }
            // Caller content always follows the logo header, the divider and an 8dp gap.
            HorizontalDivider(color = YudyColors.Line); Spacer(Modifier.height(8.dp)); content()
        }
    }
}

@Composable
private fun AuthForm(state: AuthUiState, model: AuthViewModel, register: Boolean, back: () -> Unit, switch: () -> Unit) {
    // This flag has no key, so it resets to hidden only when the form leaves the composition.
    var showPassword by remember { mutableStateOf(false) }
    // The form is cleared on entry and whenever the mode flips. The clear on dispose, on the next
    // line, covers leaving the screen, so input and errors never carry over from one form to the
    // other.
    LaunchedEffect(register) { model.clearForm() }
    DisposableEffect(register) { onDispose { model.clearForm() } }
    // Swallows back presses while a request is in flight.
    BackHandler(enabled = state.busy) {}
    AuthPage {
        Text(if (register) "CREATE YOUR ACCESS" else "WELCOME BACK", color = YudyColors.Cyan, style = MaterialTheme.typography.labelSmall); Text(if (register) "Create your account" else "Welcome back", style = MaterialTheme.typography.headlineMedium)
        // Remembering the handler per model keeps one lambda instance across recompositions.
        OutlinedTextField(state.email, remember(model) { { value: String -> model.emailChanged(value) } }, Modifier.fillMaxWidth(), enabled = !state.busy, label = { Text("Email") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next), singleLine = true)
        // The Done key submits in the same way as the main button. The field is disabled while
        // busy, like the email field.
        OutlinedTextField(state.password, remember(model) { { value: String -> model.passwordChanged(value) } }, Modifier.fillMaxWidth(), enabled = !state.busy, label = { Text("Password") }, trailingIcon = { TextButton(onClick = { showPassword = !showPassword }) { Text(if (showPassword) "Hide" else "Show") } }, supportingText = { Text("12+ characters, with upper or lower case and a number") }, visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done), keyboardActions = KeyboardActions(onDone = { model.submit(register) }), singleLine = true)
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Disabling the button while busy stops repeat taps from sending a second submit.
        Button(onClick = { model.submit(register) }, Modifier.fillMaxWidth(), enabled = !state.busy) { Text(if (register) "Create account" else "Sign in") }
        if (state.busy) CircularProgressIndicator()
        TextButton(onClick = switch, enabled = !state.busy) { Text(if (register) "Already registered? Sign in" else "New here? Create account") }
        // Clearing happens before popping, and the dispose clear runs again as the screen leaves.
        TextButton(onClick = { model.clearForm(); back() }, enabled = !state.busy) { Text("Back") }
        Text("YUDY helps you discover what to explore. It does not execute trades or provide personal investment advice.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
