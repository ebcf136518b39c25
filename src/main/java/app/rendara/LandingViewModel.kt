/*
 * Holds the landing state in a flow that only this view model can write, and exposes a read-only
 * StateFlow of it to observers.
 */
package app.rendara

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LandingViewModel : ViewModel() {
  private val mutableState = MutableStateFlow(LandingUiState())
  val state: StateFlow<LandingUiState> = mutableState.asStateFlow()
}
