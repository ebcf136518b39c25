package app.rendara.ui.profile

import androidx.compose.runtime.Composable
import app.rendara.domain.auth.AuthUser
import app.rendara.ui.auth.AuthViewModel

// TEMPORARY placeholder so the rest compiles; replaced by the real flow.
@Composable
fun ProfileFlow(user: AuthUser, auth: AuthViewModel, reloadConsent: () -> Unit, done: () -> Unit) {}
