/*
 * Keeps the sign-in screen's state in one StateFlow and sends every account action to the
 * repository. Form edits copy the state with the new field and clear any error. Sign-in,
 * registration, logout, deletion and restore all go through runOperation. It marks the state busy,
 * runs the call in viewModelScope, and then writes back either the resulting user or an error
 * message. Each update copies the latest value, so fields a step doesn't name are kept.
 */
package app.rendara.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.rendara.domain.auth.AuthRepository
import app.rendara.domain.auth.AuthUser

import java.io.IOException
import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import retrofit2.HttpException

class AuthViewModel @Inject constructor(
    private val repository: AuthRepository,
) : ViewModel() {
    private val mutableState = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = mutableState.asStateFlow()

    init {
        // Restoring from the constructor means observers see busy and restoring set from the
        // start.
        restore()
    }

    fun emailChanged(value: String) {
        mutableState.value = state.value.copy(email = value, error = null)
    }

    fun passwordChanged(value: String) {
        mutableState.value = state.value.copy(password = value, error = null)
    }

    /** Clears the entered password and any shown error. */
    fun clearForm() {
        mutableState.value = state.value.copy(password = "", error = null)
    }

    fun restore() {
        runOperation(restoring = true) { repository.restore() }
    }

    fun submit(register: Boolean) {
        if (state.value.busy) return
        val email = state.value.email.trim()
        val password = state.value.password
        // Only the email is trimmed. The password is checked as typed, so one of 9 or 129
        // characters is rejected here without calling the repository.
        if (email.isBlank() || password.length !in 10..128) {
            mutableState.value = state.value.copy(
                error = "Enter an email and a password of 10–128 characters.",
            )
            return
        }
        runOperation {
            if (register) repository.register(email, password)
            else repository.login(email, password)
        }
    }

    fun logout() {
        if (state.value.busy) return
        // Logout and deletion return no user, so on success the user is cleared and the typed
        // email is kept.
        runOperation { repository.logout(); null }
    }

    fun deleteAccount() {
        if (state.value.busy) return
        runOperation { repository.deleteAccount(); null }
    }

    private fun runOperation(
        restoring: Boolean = false,
        action: suspend () -> AuthUser?,
    ) {
        // Setting busy before launching makes the busy guards in submit, logout and deleteAccount
        // ignore taps until the coroutine writes busy = false.
        mutableState.value = state.value.copy(busy = true, error = null, restoring = restoring)
        viewModelScope.launch {
            try {
                val user = action()
                // The email comes from the returned user. With no user, a restore falls back to
                // the remembered email or an empty string, and other calls keep the typed email.
                mutableState.value = state.value.copy(
                    user = user,
                    busy = false,
                    password = "",
                    email = user?.email
                        ?: if (restoring) repository.rememberedEmail().orEmpty()
                        else state.value.email,
                    restoring = false,
                )
            } catch (error: CancellationException) {
                // Rethrown so that cancelling the scope stops the coroutine instead of showing an
                // error.
                throw error
            } catch (error: Exception) {
                // A failed restore shows the remembered email. If reading that email also throws,
                // the current email stays.
                val email = when {
                    !restoring -> state.value.email
                    else -> try {
                        repository.rememberedEmail().orEmpty()
                    } catch (e: Exception) {
                        state.value.email
                    }
                }
                // Each listed HTTP status maps to a fixed message; for example, 429 shows the
                // try-again-in-a-minute text. Any unlisted code gets the service-unavailable text.
                val message = when (error) {
                    is HttpException -> when (error.code()) {
                        401 -> "Invalid email or password. Accounts from earlier test " +
                            "builds need to be created once for authdemo.example."
                        403 -> "This account’s email is not confirmed. Confirm it before signing in."
                        409 -> "This email is already registered. Sign in instead."
                        422 -> "Check your email and password."
                        429 -> "Too many attempts. Please try again in a minute."
                        else -> "The service is unavailable. Please try again."
                    }
                    is IOException -> "Couldn’t connect. Check your internet connection and try again."
                    else -> "Couldn’t complete the request. Please try again."
                }
                mutableState.value = state.value.copy(
                    busy = false,
                    password = "",
                    email = email,
                    error = message,
                    restoring = restoring,
                )
            }
        }
    }
}
