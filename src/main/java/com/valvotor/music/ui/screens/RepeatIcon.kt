/*
 * Turns the player's integer repeat mode into a glyph and a highlight, so the user can see whether
 * one track, all tracks or nothing repeats.
 */
package com.valvotor.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.media3.common.Player
import com.lorvatro.music.ui.vm.PlayerUiState

@Composable private fun RepeatIcon(ui: State<PlayerUiState>) {
    // Any other mode is off.
    val (icon, active) = when (ui.value.repeatMode) {
        Player.REPEAT_MODE_ONE -> Icons.Filled.RepeatOne to true
        Player.REPEAT_MODE_ALL -> Icons.Filled.Repeat to true
        else -> Icons.Filled.Repeat to false
    }
    Icon(icon, contentDescription = "Repeat",
        tint = if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant)
}
