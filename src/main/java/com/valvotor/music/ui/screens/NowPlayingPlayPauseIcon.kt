/*
 * Shows pause while the player state says it is playing and play otherwise, so the icon names the
 * action a tap would take.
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

@Composable
fun playPauseIcon(ui: State<PlayerUiState>) {
    // Fixed at 40dp and given no tint, so it takes Icon's default colour from LocalContentColor
    // rather than switching to brass.
    Icon(
        if (ui.value.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
        "Play/Pause", Modifier.size(40.dp),
    )
}
