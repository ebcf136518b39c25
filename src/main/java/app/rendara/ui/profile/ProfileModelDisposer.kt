package app.rendara.ui.profile

import androidx.compose.runtime.DisposableEffectResult

class ProfileModelDisposer(
    private val model: ProfileViewModel,
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or restarts, which clears the model.
     */
    override fun dispose() {
        model.clear()
    }
}
