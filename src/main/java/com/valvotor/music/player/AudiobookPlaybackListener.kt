/*
 * Relays player events into PlayerManager state: the playing flag, the current song id and
 * audiobook bookkeeping. When playback starts, EQ settings are reapplied. Item changes pass the
 * old and new ids along. Reaching the end asks Graph.audiobooks, on an IO coroutine, to clear the
 * finished audiobook's resume position.
 */
package com.valvotor.music.player

import androidx.media3.common.MediaItem
import androidx.media3.common.Player

import com.lorvatro.music.Graph
import com.valvotor.music.audiobook.AudiobookManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AudiobookPlaybackListener : Player.Listener {
    override fun onIsPlayingChanged(playing: Boolean) {
        PlayerManager._isPlaying.value = playing
        if (playing) PlayerManager.applyEqSettings()
    }

    override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
        // Read before overwriting so the transition handler gets both ids.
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
