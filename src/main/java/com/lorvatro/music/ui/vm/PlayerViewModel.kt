/*
 * Turns the PlayerManager flows and the live media controller into one PlayerUiState stream, which
 * is re-read on every ticker tick so that position keeps moving. It also stars or unstars the
 * current song through Session.music. Its init block watches song-id changes and reports the
 * previous song's listening time.
 */
package com.lorvatro.music.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import com.lorvatro.music.Session
import com.valvotor.music.player.PlayerManager
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Aggregates the media controller's playback state into a single [PlayerUiState].
 * Also diffs the tracked song id to drive scrobble.
 */
class PlayerViewModel : ViewModel() {

    // Position is read from the controller on demand, so tick every 400 ms
    // to have it re-read.
    private val ticker = flow {
        while (true) {
            emit(Unit)
            delay(400)
        }
    }

    /**
     * A change in any of the five inputs rebuilds the whole state, so the ticker alone forces this
     * at least every 400 ms; while the controller is null, the default PlayerUiState is emitted.
     */
    val uiState: StateFlow<PlayerUiState> = combine(
        PlayerManager.controller,
        PlayerManager.isPlaying,
        PlayerManager.currentSongId,
        PlayerManager.queueSongs,
        ticker,
    ) { controller, isPlaying, songId, songs, _ ->
        if (controller == null) return@combine PlayerUiState()
        // Display metadata comes from the controller's current item, but currentSong is looked up
        // in queueSongs by songId and is null when no song there has that id.
        val currentItem = controller.currentMediaItem
        val meta = currentItem?.mediaMetadata
        val song = songs.firstOrNull { it.id == songId }
        val queue = (0 until controller.mediaItemCount).map { i ->
            val item = controller.getMediaItemAt(i)
            QueueEntry(item.mediaId, item.mediaMetadata.title?.toString().orEmpty(), item.mediaMetadata.artist?.toString(), item.mediaMetadata.artworkUri)
        }
        // A duration of C.TIME_UNSET becomes 0, and a negative position or duration is clamped to
        // 0.
        PlayerUiState(
            ready = true,
            isPlaying = isPlaying,
            songId = songId,
            title = meta?.title?.toString().orEmpty(),
            artist = meta?.artist?.toString().orEmpty(),
            album = meta?.albumTitle?.toString().orEmpty(),
            artworkUrl = meta?.artworkUri?.toString(),
            positionMs = controller.currentPosition.coerceAtLeast(0L),
            durationMs = controller.duration.takeIf { it != C.TIME_UNSET }?.coerceAtLeast(0L) ?: 0L,
            shuffle = controller.shuffleModeEnabled,
            repeatMode = controller.repeatMode,
            queue = queue,
            queueIndex = controller.currentMediaItemIndex,
            currentSong = song,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, PlayerUiState())

    /**
     * onDone receives the new starred state and is skipped when the star or unstar call throws.
     */
    fun toggleFavorite(onDone: (Boolean) -> Unit) {
        val song = uiState.value.currentSong ?: return
        viewModelScope.launch {
            // A null starred value means the song is not starred, so this toggle stars it.
            val nextState = song.starred == null
            try {
                if (nextState) Session.music?.star(song.id)
                else Session.music?.unstar(song.id)
            } catch (e: Exception) {
                return@launch
            }
            // The queue's copy takes the new state, so the next toggle goes the other way.
            val starred = if (nextState) Instant.now().toString() else null
            PlayerManager._queueSongs.value = PlayerManager._queueSongs.value.map { if (it.id == song.id) it.copy(starred = starred) else it }
            try {
                onDone(nextState)
            } catch (e: Exception) {
            }
        }
    }

    // ── Scrobble tracking: when current id changes, scrobble the prev song if it's been played >30s ──
    init {
        viewModelScope.launch {
            var lastId: String? = null
            var lastStart = 0L
            PlayerManager.currentSongId.collect { id ->
                val now = System.currentTimeMillis()
                val prev = lastId
                // For example, if A arrives at t=0 and B at t=45000, A is reported with 45000 ms;
                // if B came at t=20000, nothing is sent.
                if (prev != null && prev != id && now - lastStart > 30_000) {
                    try {
                        Session.music?.scrobble(prev, now - lastStart)
                    } catch (e: Exception) {
                    }
                }
                lastId = id
                lastStart = now
            }
        }
    }
}
