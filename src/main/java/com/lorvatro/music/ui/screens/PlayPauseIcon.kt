/*
 * Shows a pause glyph while the player state reports playing and a play arrow otherwise, at a
 * fixed 40 dp.
 */
package com.lorvatro.music.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorvatro.music.ui.vm.PlayerUiState

/** Play/pause glyph reflecting the live playing state. */
@Composable
fun PlayPauseIcon(ui: androidx.compose.runtime.State<PlayerUiState>) {
    // No tint is passed, so the surrounding content colour applies, and the content description
    // stays the same in both states.
    Icon(
        imageVector = if (ui.value.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
        contentDescription = "Play/Pause",
        modifier = Modifier.size(40.dp),
    )
}
