/*
 * The app's colours: a dark scheme with brass as the accent that marks what is on (liked,
 * downloaded, shuffle, repeat).
 */
package com.valvotor.music.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val brass = Color(0xFFC9A227)

private val colors = darkColorScheme(
    primary = brass,
    onPrimary = Color(0xFF1B1B1F),
    secondary = Color(0xFF8FB8C9),
    background = Color(0xFF1B1B1F),
    surface = Color(0xFF1B1B1F),
    surfaceVariant = Color(0xFF2E2E33),
    onSurfaceVariant = Color(0xFFB8B8C0),
)

@Composable
fun JazzyTheme(content: @Composable () -> Unit) = MaterialTheme(colorScheme = colors, content = content)
