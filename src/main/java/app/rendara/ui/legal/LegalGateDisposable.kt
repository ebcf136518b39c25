package app.rendara.ui.legal

import androidx.compose.runtime.DisposableEffectResult

// Clears the legal view model when the gate leaves composition.
class LegalGateDisposable(
    private val model: LegalViewModel
) : DisposableEffectResult {
    /**
     * Cancels any running load or accept and forgets the bound user.
     */
    override fun dispose() { model.clear() }
}
