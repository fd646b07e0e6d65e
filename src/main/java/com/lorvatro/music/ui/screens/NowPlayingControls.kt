/*
 * Builds the now-playing screen body as one lazy list item: cover art, title, artist and album,
 * favorite and download buttons, a seek slider with elapsed and total times, and the transport
 * row. Everything it shows is read from the ui state, and taps go to the view model, to
 * PlayerManager, or to a coroutine on scope. The slider and the elapsed label share sliderOverride
 * as a drag buffer. While the user drags, it holds the dragged value and replaces the live
 * position. On release, it seeks once and goes back to null.
 */
package com.lorvatro.music.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valvotor.music.player.PlayerManager
import com.valvotor.music.ui.CoverArt
import com.valvotor.music.ui.formatDurationMs
import com.lorvatro.music.ui.vm.PlayerUiState
import com.lorvatro.music.ui.vm.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the state handles and flags from the caller, so that invoke can run as a LazyItemScope
 * extension without taking parameters.
 */
private class NowPlayingControls(
    private val ui: State<PlayerUiState>,
    private val vm: PlayerViewModel,
    private val favorite: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val downloaded: Boolean,
    private val sliderOverride: MutableState<Float?>,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
            Spacer(Modifier.height(8.dp))
            CoverArt(ui.value.artworkUrl, 300.dp, 20.dp)
            Spacer(Modifier.height(24.dp))
            Text(
                ui.value.title,
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(4.dp))
            Text(
                ui.value.artist,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                ui.value.album,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(8.dp))
            Row(Modifier, Arrangement.spacedBy(8.dp), Alignment.Top) {
                // The favorite icon only changes when toggleFavorite calls back, because the
                // callback is what writes the new value into favorite.
                IconButton(onClick = remember(vm, favorite) { { vm.toggleFavorite { favorite.value = it } } }) { FavoriteIcon(favorite) }
                // Tapping does nothing when currentSong is null. Keying remember on downloaded
                // swaps in a new lambda when the flag changes, so downloadSong always gets the
                // current flag.
                IconButton(onClick = remember(ui, scope, downloaded) { { ui.value.currentSong?.let { s -> scope.launch { downloadSong(downloaded, s) } } } }) { DownloadIcon(downloaded) }
            }
            // Raising the duration to at least 1 keeps valueRange from shrinking to 0f..0f when
            // the duration is unknown. For example, durationMs 0 gives a range of 0f..1f.
            val duration = ui.value.durationMs.coerceAtLeast(1L)
            // The live position is clamped into the slider range. For example, positionMs 5000
            // with duration 4000 shows as 4000.
            val position = (sliderOverride.value ?: ui.value.positionMs.toFloat().coerceIn(0f, duration.toFloat()))
            // onValueChange only records the dragged value, so playback is not seeked again and
            // again during a drag.
            Slider(value = position, onValueChange = remember { { v: Float -> sliderOverride.value = v } }, valueRange = 0f..duration.toFloat(), modifier = Modifier.fillMaxWidth(), onValueChangeFinished = remember { {
                val v = sliderOverride.value
                // The null check skips seeking when the drag ended without any change. Clearing
                // the override afterwards lets the slider follow the live position again.
                if (v != null) PlayerManager.seekTo(v.toLong())
                sliderOverride.value = null
            } })
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
                // This uses the same override as the slider, so the user sees the target time
                // before letting go.
                val shownMs = sliderOverride.value?.toLong() ?: ui.value.positionMs
                Text(formatDurationMs(shownMs), style = MaterialTheme.typography.bodySmall)
                Text(formatDurationMs(ui.value.durationMs), style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceEvenly, Alignment.CenterVertically) {
                // These lambdas capture nothing that changes, so remember needs no keys. Their
                // icons read ui to show the current shuffle, play and repeat state.
                IconButton(onClick = remember { { PlayerManager.toggleShuffle() } }) { ShuffleIcon(ui) }
                IconButton(onClick = remember { { PlayerManager.previous() } }, modifier = Modifier.size(52.dp)) { SkipPreviousIcon() }
                FilledIconButton(onClick = remember { { PlayerManager.togglePlayPause() } }, modifier = Modifier.size(76.dp)) { PlayPauseIcon(ui) }
                IconButton(onClick = remember { { PlayerManager.next() } }, modifier = Modifier.size(52.dp)) { SkipNextIcon() }
                IconButton(onClick = remember { { PlayerManager.cycleRepeat() } }) { RepeatIcon(ui) }
            }
            Spacer(Modifier.height(24.dp))
        }
}
