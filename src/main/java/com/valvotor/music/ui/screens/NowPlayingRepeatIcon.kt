/*
 * Picks the repeat glyph and highlight from the player's repeatMode; any other value, such as off,
 * falls back to the plain glyph in the muted colour.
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
import com.valvotor.music.ui.theme.brass
import com.lorvatro.music.ui.vm.PlayerUiState

@Composable
fun repeatIcon(ui: State<PlayerUiState>) {
    val (icon, active) = when (ui.value.repeatMode) {
        Player.REPEAT_MODE_ONE -> Icons.Filled.RepeatOne to true
        // This lit mode shares the plain glyph with the off case and differs from it only by tint.
        Player.REPEAT_MODE_ALL -> Icons.Filled.Repeat to true
        else -> Icons.Filled.Repeat to false
    }
    Icon(
        icon, "Repeat",
        tint = if (active) brass else MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/** The repeat-mode toggle's icon: `true` = highlighted mode (Repeat / RepeatOne), plain = off state. */
private class NowPlayingRepeatIcon(
    private val ui: State<PlayerUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Any other mode is off.
        val (iconValue, active) = ui.value.repeatMode.let { mode ->
            when (mode) {
                Player.REPEAT_MODE_ONE -> Icons.Filled.RepeatOne to true
                Player.REPEAT_MODE_ALL -> Icons.Filled.Repeat to true
                else -> Icons.Filled.Repeat to false
            }
        }
        Icon(
            iconValue,
            "Repeat",
            tint = if (active) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            }
        )
    }
}
