/*
 * Renders the repeat toggle's icon by reading the player UI state and mapping its repeat mode to a
 * glyph and a tint.
 */
package com.valvotor.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.valvotor.music.ui.vm.PlayerUiState

/** The repeat-mode toggle's icon: `true` = highlighted mode (Repeat / RepeatOne), plain = off state. */
private class NowPlayingRepeatIcon(
    private val ui: State<PlayerUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // repeatMode: 1 = repeat one, 2 = repeat all, anything else = off
        val (iconValue, active) = ui.value.repeatMode.let { mode ->
            when (mode) {
                1 -> Icons.Filled.RepeatOne to true
                2 -> Icons.Filled.Repeat to true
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
