/*
 * One snapshot of the player for the screens: what plays, where it is, and the queue.
 */
package com.lorvatro.music.ui.vm

import androidx.media3.common.Player
import com.valvotor.music.network.Song

data class PlayerUiState(
    val ready: Boolean = false,
    val isPlaying: Boolean = false,
    val songId: String? = null,
    val title: String = "",
    val artist: String = "",
    val album: String = "",
    val artworkUrl: String? = null,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val shuffle: Boolean = false,
    val repeatMode: Int = Player.REPEAT_MODE_OFF,
    val queue: List<QueueEntry> = emptyList(),
    val queueIndex: Int = -1,
    val currentSong: Song? = null,
)
