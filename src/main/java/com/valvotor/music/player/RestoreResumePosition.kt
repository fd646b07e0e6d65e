/*
 * Seeks a newly started song to its saved resume position, but only if that position is past ten
 * seconds.
 */
package com.valvotor.music.player

import androidx.media3.session.MediaController

import com.valvotor.music.audiobook.AudiobookManager
import com.valvotor.music.network.Song

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun restoreResumePosition(manager: AudiobookManager, newSong: Song, controller: MediaController?) {
    val resume = manager.getResumePosition(newSong.id)
    if (resume > 10_000) {
        var cur: Long? = null
        // A null controller or a failed read leaves cur null, which counts as 0.
        try { cur = controller?.currentPosition } catch (_: Exception) {}
        // Only jump to the saved position when playback is still near the start
        if ((cur ?: 0) < 5_000) {
            // For example, resume 42_000 with cur 1_200 seeks, while cur 7_000 skips.
            PlayerManager.scope.launch(Dispatchers.Main) {
                try { controller?.run { seekTo(currentMediaItemIndex, resume) } } catch (_: Exception) {}
            }
        }
    }
}
