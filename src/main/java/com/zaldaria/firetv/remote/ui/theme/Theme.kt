/*
 * Defines the app's dark colour palette and the theme wrapper that applies it to Compose content.
 * Only a dark scheme is defined, so the system's light or dark setting doesn't change it. The grey
 * and black values are public for use elsewhere.
 */
package com.zaldaria.firetv.remote.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val grey200 = Color(0xFFEEEEEE)
val grey700 = Color(0xFF616161)
val grey900 = Color(0xFF212121)
val black900 = Color(0xFF0A0A0A)

private val DarkColors = darkColorScheme(
    primary = Color(0xFF4F7DFF),
    onPrimary = Color.White,
    background = black900,
    onBackground = Color.White,
    surface = grey900,
    onSurface = Color.White
)

@Composable
fun FireRemoteTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = DarkColors, content = content)
}
