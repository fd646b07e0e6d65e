/*
 * Forwards player callbacks to PlayerManager: it mirrors whether audio is playing, tracks the
 * current media id and lets the audiobook handler see each item change. When playback ends on an
 * audiobook, its stored resume position is cleared off the main thread.
 */
package com.valvotor.music.player

import androidx.media3.common.MediaItem
import androidx.media3.common.Player

import com.lorvatro.music.Graph
import com.valvotor.music.audiobook.AudiobookManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AudiobookPlaybackListenerAlt : Player.Listener {
    override fun onIsPlayingChanged(playing: Boolean) {
        PlayerManager._isPlaying.value = playing
        if (playing) PlayerManager.applyEqSettings()
    }

    override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
        // Captured first, because after the next line the previous id is gone.
        val oldId = PlayerManager._currentSongId.value
        PlayerManager._currentSongId.value = item?.mediaId
        PlayerManager.handleAudiobookTransition(oldId, item?.mediaId)
    }

    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_ENDED) {
            val song = PlayerManager.currentSong() ?: return
            try {
                if (AudiobookManager.isAudiobook(song)) {
                    PlayerManager.scope.launch(Dispatchers.IO) {
                        Graph.audiobooks.clearResumePosition(song.id)
                    }
                }
            } catch (_: Exception) {}
        }
    }
}
