/*
 * Shows a 40 dp playback glyph: a pause symbol while the player reports playing, and a play arrow
 * otherwise.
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
 * The description stays "Play/Pause" in both states. No tint is given, so the Icon uses its
 * default content colour.
 */
@Composable private fun PlayPauseIcon(ui: State<PlayerUiState>) {
    Icon(
        if (ui.value.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
        contentDescription = "Play/Pause",
        modifier = Modifier.size(40.dp)
    )
}
