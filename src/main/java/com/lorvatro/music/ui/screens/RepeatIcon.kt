/*
 * Maps the numeric repeat mode to a glyph and an active flag, then tints the icon brass for either
 * repeat mode and in the muted theme colour when off.
 */
package com.lorvatro.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.media3.common.Player
import com.valvotor.music.ui.theme.brass
import com.lorvatro.music.ui.vm.PlayerUiState

/** Repeat icon reflecting the off/all/one mode; brass when active. */
@Composable
fun RepeatIcon(ui: androidx.compose.runtime.State<PlayerUiState>) {
    // Any other mode is off.
    val (icon, active) = when (ui.value.repeatMode) {
        // Only this mode swaps to the single-track glyph.
        Player.REPEAT_MODE_ONE -> Icons.Filled.RepeatOne to true
        // Repeat-all uses the same glyph as off, so tint alone tells them apart.
        Player.REPEAT_MODE_ALL -> Icons.Filled.Repeat to true
        else -> Icons.Filled.Repeat to false
    }
    Icon(
        imageVector = icon,
        contentDescription = "Repeat",
        tint = if (active) brass else MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
