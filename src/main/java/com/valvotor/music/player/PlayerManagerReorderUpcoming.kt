/*
 * Reorders the songs after the current one by a given id order, keeping the current song, its
 * position and its play state.
 */
package com.valvotor.music.player

import androidx.media3.session.MediaController

internal fun reorderUpcoming(c: MediaController, ids: List<String>) {
    try {
        val cur = c.currentMediaItemIndex
        if (cur < 0) return
        val songs = PlayerManager._queueSongs.value
        if (cur >= songs.size) return
        val byId = songs.associateBy { it.id }
        // Unknown ids are dropped here, which shortens the list and trips the length check.
        val newTail = ids.mapNotNull { byId[it] }
        val newSongs = songs.subList(0, cur + 1) + newTail
        // Bail out if the reordered queue doesn't have the same length as the current one.
        if (newSongs.size != songs.size) return
        val items = newSongs.map { PlayerManager.mediaItemFor(it) }
        val wasPlaying = c.isPlaying
        val pos = c.currentPosition
        c.setMediaItems(items, cur, pos)
        c.prepare()
        if (wasPlaying) c.play()
        // Updated last, only once the controller calls have succeeded.
        PlayerManager._queueSongs.value = newSongs
    } catch (_: Exception) {
    }
}
