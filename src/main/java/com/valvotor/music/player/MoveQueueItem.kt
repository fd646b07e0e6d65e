/*
 * Moves a queue entry in the controller, then mirrors the move in PlayerManager's song list.
 */
package com.valvotor.music.player

import androidx.media3.session.MediaController

fun moveQueueItem(c: MediaController, from: Int, to: Int) {
    try {
        c.moveMediaItem(from, to)
        val list = PlayerManager._queueSongs.value.toMutableList()
        if (from in list.indices && to in 0..list.size) {
            val m = list.removeAt(from)
            // Removal shrinks the list, so to equal to the old size clamps to an append.
            list.add(to.coerceAtMost(list.size), m)
            PlayerManager._queueSongs.value = list
        }
    } catch (_: Exception) {}
}
