/*
 * Renders the now-playing screen as one lazy-list item: cover art, title, artist and album text,
 * favorite and download buttons, a seek slider with elapsed and total times, and the transport
 * controls. Everything shown is read from the ui state, and each action goes to the view model,
 * straight to PlayerManager, or to downloadSong in a coroutine on the given scope. The slider and
 * the elapsed-time label share sliderOverride. During a drag it holds the pending position in
 * place of the player's position, and on release it is passed to seekTo and then cleared. favorite
 * is changed only by the callback that toggleFavorite invokes.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player

import com.valvotor.music.player.PlayerManager
import com.valvotor.music.ui.CoverArt
import com.valvotor.music.ui.formatDurationMs
import com.lorvatro.music.ui.vm.PlayerUiState
import com.lorvatro.music.ui.vm.PlayerViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the state and collaborators the composable body needs. downloaded is a plain Boolean fixed
 * at construction, so the download icon changes only when a new instance is built with another
 * value, not through recomposition alone.
 */
private class NowPlayingItemContent(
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
        CoverArt(
            url = ui.value.artworkUrl,
            size = 300.dp,
            corner = 20.dp,
        )
        Spacer(Modifier.height(24.dp))
        Text(
            ui.value.title,
            style = MaterialTheme.typography.headlineSmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            ui.value.artist,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.primary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            ui.value.album,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // favorite is not flipped locally. It takes whatever new state toggleFavorite passes
            // back, so the icon shows the state the view model reports.
            IconButton(onClick = {
                vm.toggleFavorite { newState -> favorite.value = newState }
            }) {
                Icon(
                    imageVector = if (favorite.value) Icons.Filled.Favorite
                    else Icons.Outlined.FavoriteBorder,
                    contentDescription = if (favorite.value) "Unfavorite" else "Favorite",
                    tint = if (favorite.value) Color(0xFFE53935)
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            IconButton(onClick = {
                val song = ui.value.currentSong ?: return@IconButton
                scope.launch { downloadSong(downloaded, song) }
            }) {
                Icon(
                    imageVector = when {
                        downloaded -> Icons.Filled.DownloadDone
                        else -> Icons.Outlined.Download
                    },
                    contentDescription = if (downloaded) "Offline" else "Download",
                    tint = if (downloaded) Color(0xFF43A047)
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // Clamping to at least 1 keeps the slider range from collapsing to 0..0. For example, a
        // durationMs of 0 gives a range of 0f..1f.
        val duration = ui.value.durationMs.coerceAtLeast(1L)
        // A drag value in sliderOverride takes priority. Otherwise the player position is clamped
        // into range, so a position of 5000 with a duration of 4000 is shown as 4000.
        val displayed = sliderOverride.value ?: ui.value.positionMs.toFloat().coerceIn(0f, duration.toFloat())
        Slider(
            value = displayed,
            onValueChange = { sliderOverride.value = it },
            valueRange = 0f..duration.toFloat(),
            onValueChangeFinished = {
                sliderOverride.value?.let { PlayerManager.seekTo(it.toLong()) }
                sliderOverride.value = null
            },
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                formatDurationMs(sliderOverride.value?.toLong() ?: ui.value.positionMs),
                style = MaterialTheme.typography.bodySmall,
            )
            Text(
                formatDurationMs(ui.value.durationMs),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = { PlayerManager.toggleShuffle() }) {
                Icon(
                    Icons.Filled.Shuffle,
                    contentDescription = "Shuffle",
                    tint = if (ui.value.shuffle) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            IconButton(
                onClick = { PlayerManager.previous() },
                modifier = Modifier.size(52.dp),
            ) {
                Icon(
                    Icons.Filled.SkipPrevious,
                    contentDescription = "Previous",
                    modifier = Modifier.size(36.dp),
                )
            }
            // This is the only filled button and the largest one. Its icon shows the action a tap
            // would take, so Pause is shown while isPlaying is true.
            FilledIconButton(
                onClick = { PlayerManager.togglePlayPause() },
                modifier = Modifier.size(76.dp),
            ) {
                Icon(
                    imageVector = if (ui.value.isPlaying) Icons.Filled.Pause
                    else Icons.Filled.PlayArrow,
                    contentDescription = if (ui.value.isPlaying) "Pause" else "Play",
                    modifier = Modifier.size(40.dp),
                )
            }
            IconButton(
                onClick = { PlayerManager.next() },
                modifier = Modifier.size(52.dp),
            ) {
                Icon(
                    Icons.Filled.SkipNext,
                    contentDescription = "Next",
                    modifier = Modifier.size(36.dp),
                )
            }
            IconButton(onClick = { PlayerManager.cycleRepeat() }) {
                // Only repeat-one shows RepeatOne. Repeat-all, off and any other value show the plain
                // Repeat icon, so the tint below is what separates off from on.
                val icon = when (ui.value.repeatMode) {
                    Player.REPEAT_MODE_ONE -> Icons.Filled.RepeatOne
                    Player.REPEAT_MODE_ALL -> Icons.Filled.Repeat
                    else -> Icons.Filled.Repeat
                }
                // Only off is drawn dimmed. Every other value, including unexpected ones, gets
                // the primary color.
                val tint = if (ui.value.repeatMode == Player.REPEAT_MODE_OFF) MaterialTheme.colorScheme.onSurfaceVariant
                else MaterialTheme.colorScheme.primary
                Icon(icon, contentDescription = "Repeat", tint = tint)
            }
        }

        Spacer(Modifier.height(24.dp))
    }
}

/** A MutableState over a value the caller owns: writes go to its change callback. */
private class CallbackState<T>(private val current: T, private val onChange: (T) -> Unit) : MutableState<T> {
    override var value: T
        get() = current
        set(v) = onChange(v)
    override fun component1(): T = current
    override fun component2(): (T) -> Unit = onChange
}

/** The default Now Playing layout: NowPlayingItemContent over the screen's own state. */
@Composable
fun LazyItemScope.NowPlayingHeader(
    ui: PlayerUiState,
    vm: PlayerViewModel,
    modifier: Modifier,
    scope: CoroutineScope,
    haptic: HapticFeedback,
    favorite: Boolean,
    onFavoriteChange: (Boolean) -> Unit,
    sliderOverride: Float?,
    onSliderOverrideChange: (Float?) -> Unit,
    isDownloaded: Boolean,
) {
    val content = NowPlayingItemContent(
        rememberUpdatedState(ui), vm, CallbackState(favorite, onFavoriteChange), scope, isDownloaded,
        CallbackState(sliderOverride, onSliderOverrideChange),
    )
    val itemScope = this
    Column(modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        with(content) { itemScope.invoke() }
    }
}
