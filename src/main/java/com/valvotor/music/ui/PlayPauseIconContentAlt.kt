/*
 * Shows a play/pause icon from the shared player state: a pause glyph while isPlaying is true and
 * a play arrow otherwise.
 */
package com.valvotor.music.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.lorvatro.music.ui.vm.PlayerUiState

internal class PlayPauseIconContentAlt(
  private val ui: State<PlayerUiState>
) {
  @Composable
  operator fun invoke() {
    // Reading ui.value inside the composable ties recomposition to the State, so each
    // isPlaying change swaps the glyph.
    Icon(
        imageVector = if (ui.value.isPlaying) Icons.Filled.Pause
        else Icons.Filled.PlayArrow,
        contentDescription = "Play/Pause"
    )
  }
}
