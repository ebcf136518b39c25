/*
 * Activity that turns on edge-to-edge drawing with transparent status and navigation bars, then
 * sets MainActivityContent.appContent as its Compose UI.
 */
package app.rendara

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A dark bar style keeps bar icons light, and the transparent colour lets app content show
    // behind both bars.
    enableEdgeToEdge(
      statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
      navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
    )
    setContent(content = MainActivityContent.appContent)
  }
}
