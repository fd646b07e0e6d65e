/*
 * Replaces the whole queue and plays from a chosen item and offset.
 */
package com.valvotor.music.player

import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController

internal fun playSongs(c: MediaController, items: List<MediaItem>, index: Int, startPositionMs: Long) {
    // An empty list plays nothing. The index is clamped into range: 7 with five items becomes 4.
    if (items.isEmpty()) return
    c.setMediaItems(items, index.coerceIn(items.indices), startPositionMs)
    c.prepare()
    c.play()
}
