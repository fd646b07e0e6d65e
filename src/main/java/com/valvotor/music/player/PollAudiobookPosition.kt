/*
 * Every ten seconds, while an audiobook plays, records its id and controller position into
 * PlayerManager's last-audiobook fields.
 */
package com.valvotor.music.player

import com.valvotor.music.audiobook.AudiobookManager

import kotlinx.coroutines.delay

internal suspend fun pollAudiobookPosition() {
    while (true) {
        // This sits outside the try, so cancelling the coroutine ends the loop, while errors
        // inside the try are swallowed.
        delay(10_000)
        try {
            val song = PlayerManager.currentSong()
            if (song != null && PlayerManager._isPlaying.value && AudiobookManager.isAudiobook(song)) {
                PlayerManager.lastAudiobookSongId = song.id
                PlayerManager.lastAudiobookPosMs = PlayerManager._controller.value?.currentPosition ?: 0L
            }
        } catch (_: Exception) {}
    }
}
