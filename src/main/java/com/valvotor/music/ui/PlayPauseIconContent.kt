/*
 * Shows a play/pause icon chosen from the shared player state: a pause glyph while isPlaying is
 * true and a play arrow otherwise.
 */
package com.valvotor.music.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.lorvatro.music.ui.vm.PlayerUiState

internal class PlayPauseIconContent(
  private val ui: State<PlayerUiState>
) {
  @Composable
  operator fun invoke() {
    // Reading ui.value here subscribes this composable to the State, so the glyph is
    // redrawn whenever isPlaying flips.
    Icon(
        imageVector = if (ui.value.isPlaying) Icons.Filled.Pause
        else Icons.Filled.PlayArrow,
        contentDescription = "Play/Pause"
    )
  }
}
