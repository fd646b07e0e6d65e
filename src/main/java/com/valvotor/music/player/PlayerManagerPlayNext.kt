/*
 * Queues a song to play next, changing PlayerManager's song list and the controller's items
 * together; an empty controller starts it at once.
 */
package com.valvotor.music.player

import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController
import com.valvotor.music.network.Song

internal fun playNextInQueue(c: MediaController, song: Song, item: MediaItem) {
    if (c.mediaItemCount == 0) {
        PlayerManager._queueSongs.value = listOf(song)
        c.setMediaItem(item)
        c.prepare()
        c.play()
    } else {
        // Clamped so an out-of-range current index still gives a valid insert position.
        val at = (PlayerManager.queueIndexOfCurrent() + 1).coerceIn(0, PlayerManager._queueSongs.value.size)
        PlayerManager._queueSongs.value = PlayerManager._queueSongs.value.toMutableList().apply { add(at, song) }
        c.addMediaItem(c.currentMediaItemIndex + 1, item)
    }
}
