/*
 * Replaces the controller's queue with a single item and starts playing it.
 */
package com.valvotor.music.player

import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController

internal fun playUrl(c: MediaController, item: MediaItem) {
    c.setMediaItem(item)
    c.prepare()
    c.play()
}
