/*
 * Draws a compact player bar from the shared player state: a 64dp row with cover art, title and
 * artist, and a play/pause button, over a thin progress line. Every value comes from
 * ui.value, so the bar redraws whenever that State changes.
 */
package com.valvotor.music.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valvotor.music.player.PlayerManager
import com.lorvatro.music.ui.vm.PlayerUiState

internal class MiniPlayerContent(
  private val ui: State<PlayerUiState>
) {
  @Composable
  operator fun invoke() {
    Column(
        horizontalAlignment = Alignment.Start) {
      Row(
          modifier = Modifier.fillMaxWidth().height(64.dp).padding(start = 12.dp, end = 4.dp),
          verticalAlignment = Alignment.CenterVertically) {
        CoverArt(ui.value.artworkUrl, 44.dp, 8.dp)
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column only the width left over, so a long title cannot push
        // the button out of the row.
        Column(modifier = Modifier.weight(1f)) {
          // One line with an ellipsis keeps the row at its fixed 64dp height.
          Text(ui.value.title, style =
          MaterialTheme.typography.bodyMedium, maxLines = 1, overflow =
          TextOverflow.Ellipsis)
          Text(ui.value.artist, style =
          MaterialTheme.typography.bodySmall,
              maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // The tap only asks PlayerManager to toggle, and the icon changes only once the State
        // reports a new isPlaying.
        IconButton(onClick = { PlayerManager.togglePlayPause() }) {
          // A fresh icon wrapper is built on each recomposition around the same State.
          PlayPauseIconContent(ui)()
        }
      }
      // Fraction of the track played; 0 while the duration is unknown
      val
          // Example: position 90000 of 180000 gives 0.5. A position past the end is clamped to 1,
          // and the zero check avoids dividing by zero.
          progress =
          if (ui.value.durationMs > 0) (ui.value.positionMs.toFloat()
              / ui.value.durationMs).coerceIn(0f, 1f) else 0f
      LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth().height(
          2.dp))
    }
  }
}
