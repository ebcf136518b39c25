/*
 * Holds the app's palette as named, fully opaque colors, and Theme.kt maps most of them onto
 * Material color roles.
 */
package app.rendara.ui.theme

import androidx.compose.ui.graphics.Color

object YudyColors {
    val Midnight = Color(0xFF0D1514)
    val Surface = Color(0xFF101817)
    val SurfaceVariant = Color(0xFF182526)
    val Cyan = Color(0xFF0BB7C3)
    val CyanDeep = Color(0xFF177B86)
    val Mint = Color(0xFFC6DEE4)
    val White = Color(0xFFE6EAEA)
    val Muted = Color(0xFF99A6AB)
    val Line = Color(0xFF2B3334)
    val LightCanvas = Color(0xFFBAD1D7)
}
