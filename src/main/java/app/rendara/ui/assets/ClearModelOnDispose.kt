package app.rendara.ui.assets

import androidx.compose.runtime.DisposableEffectResult

/**
 * Leaving composition cancels jobs and resets state, so the next bind reloads even for the same
 * id.
 */
class ClearModelOnDispose(private val model: AssetDetailsViewModel) : DisposableEffectResult {
    override fun dispose() = model.clear()
}
