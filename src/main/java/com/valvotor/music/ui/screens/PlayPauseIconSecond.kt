/*
 * Renders a 40 dp play or pause glyph chosen from the player's isPlaying flag, and shows pause
 * while audio is playing.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorvatro.music.ui.vm.PlayerUiState

/**
 * No tint argument is passed, so the colour comes from the surrounding content colour. The fixed
 * label does not say which of the two states is showing.
 */
@Composable private fun PlayPauseIconSecond(ui: State<PlayerUiState>) {
    Icon(
        if (ui.value.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
        contentDescription = "Play/Pause",
        modifier = Modifier.size(40.dp)
    )
}
