/*
 * Builds a dark Material 3 color scheme, a shape scale and a typography set from fixed values, and
 * YudyTheme hands all three to MaterialTheme, so composables inside its content read them through
 * MaterialTheme. Most colors come from YudyColors, with a few container, error and outline colors
 * given inline. Typography starts from the library defaults and only overrides font family, weight
 * and, for some styles, size and spacing.
 */
package app.rendara.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Roles not listed here keep darkColorScheme's default values. surfaceContainer and
 * surfaceContainerHigh reuse Surface and SurfaceVariant, so container surfaces match the plain
 * surface colors.
 */
private val YudyColorScheme = darkColorScheme(
    primary = YudyColors.White,
    onPrimary = YudyColors.Midnight,
    primaryContainer = Color(0xFF2D3F41),
    onPrimaryContainer = YudyColors.Mint,
    secondary = YudyColors.Cyan,
    onSecondary = YudyColors.Midnight,
    secondaryContainer = Color(0xFF264F53),
    onSecondaryContainer = YudyColors.Mint,
    tertiary = YudyColors.Mint,
    onTertiary = YudyColors.Midnight,
    tertiaryContainer = Color(0xFF2D4F52),
    onTertiaryContainer = YudyColors.Mint,
    background = YudyColors.Midnight,
    onBackground = YudyColors.White,
    surface = YudyColors.Surface,
    onSurface = YudyColors.White,
    surfaceVariant = YudyColors.SurfaceVariant,
    onSurfaceVariant = YudyColors.Muted,
    error = Color(0xFFFF8E92),
    errorContainer = Color(0xFF4E2024),
    onErrorContainer = Color(0xFFFFDADB),
    outline = Color(0xFF596465),
    outlineVariant = YudyColors.Line,
    surfaceContainer = YudyColors.Surface,
    surfaceContainerHigh = YudyColors.SurfaceVariant,
)

/**
 * The corner radius grows with each size step, from 6 dp for extraSmall to 22 dp for extraLarge.
 */
private val YudyShapes = Shapes(
    extraSmall = RoundedCornerShape(6.dp),
    small = RoundedCornerShape(10.dp),
    medium = RoundedCornerShape(12.dp),
    large = RoundedCornerShape(16.dp),
    extraLarge = RoundedCornerShape(22.dp),
)

/**
 * This is the base for every style below, so each copied style keeps its default size, line height
 * and spacing unless that value is overridden.
 */
private val DefaultTypography = Typography()

/**
 * These are the platform's generic families, so text renders in the device's own sans-serif and
 * monospace fonts.
 */
private val SeekerSans = FontFamily.SansSerif
private val SeekerMono = FontFamily.Monospace

/**
 * labelSmall is the only style that uses the monospace family. displaySmall is the only style that
 * also sets size and line height (40 and 44 sp). Negative letter spacing tightens the headings by
 * size, from -0.7 sp for headlineLarge to -0.3 sp for headlineSmall.
 */
private val YudyTypography = DefaultTypography.copy(
    displayLarge = DefaultTypography.displayLarge.copy(fontFamily = SeekerSans, fontWeight = FontWeight.Normal),
    displayMedium = DefaultTypography.displayMedium.copy(fontFamily = SeekerSans, fontWeight = FontWeight.Normal),
    displaySmall = DefaultTypography.displaySmall.copy(
        fontFamily = SeekerSans,
        fontWeight = FontWeight.Normal,
        fontSize = 40.sp,
        lineHeight = 44.sp,
        letterSpacing = (-1.2).sp,
    ),
    headlineLarge = DefaultTypography.headlineLarge.copy(
        fontFamily = SeekerSans,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.7).sp,
    ),
    headlineMedium = DefaultTypography.headlineMedium.copy(
        fontFamily = SeekerSans,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.5).sp,
    ),
    headlineSmall = DefaultTypography.headlineSmall.copy(
        fontFamily = SeekerSans,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.3).sp,
    ),
    titleLarge = DefaultTypography.titleLarge.copy(fontFamily = SeekerSans, fontWeight = FontWeight.Medium),
    titleMedium = DefaultTypography.titleMedium.copy(fontFamily = SeekerSans, fontWeight = FontWeight.Medium),
    titleSmall = DefaultTypography.titleSmall.copy(fontFamily = SeekerSans, fontWeight = FontWeight.Medium),
    bodyLarge = DefaultTypography.bodyLarge.copy(fontFamily = SeekerSans),
    bodyMedium = DefaultTypography.bodyMedium.copy(fontFamily = SeekerSans),
    bodySmall = DefaultTypography.bodySmall.copy(fontFamily = SeekerSans),
    labelLarge = DefaultTypography.labelLarge.copy(fontFamily = SeekerSans, fontWeight = FontWeight.Medium),
    labelMedium = DefaultTypography.labelMedium.copy(fontFamily = SeekerSans, fontWeight = FontWeight.Medium),
    labelSmall = DefaultTypography.labelSmall.copy(fontFamily = SeekerMono, fontWeight = FontWeight.Normal),
)

/**
 * The three values are built once when the file loads, so every recomposition passes the same
 * objects to MaterialTheme.
 */
@Composable
fun YudyTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = YudyColorScheme,
        typography = YudyTypography,
        shapes = YudyShapes,
        content = content,
    )
}
