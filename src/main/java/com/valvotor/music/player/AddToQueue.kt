/*
 * Appends a song to playback, keeping PlayerManager's queue list in step with the controller's
 * items.
 */
package com.valvotor.music.player

import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController

import com.valvotor.music.network.Song

internal fun addToQueue(c: MediaController, song: Song, item: MediaItem) {
    // An empty controller gets a fresh one-song queue and starts playing.
    if (c.mediaItemCount == 0) {
        PlayerManager._queueSongs.value = listOf(song)
        c.setMediaItem(item)
        c.prepare()
        c.play()
    } else {
        PlayerManager._queueSongs.value = PlayerManager._queueSongs.value + song
        c.addMediaItem(item)
    }
}
