/*
 * Saves a position for the given song's id by delegating to the audiobook manager.
 */
package com.valvotor.music.player

import com.valvotor.music.audiobook.AudiobookManager
import com.valvotor.music.network.Song

internal suspend fun saveOldSongPosition(manager: AudiobookManager, oldSong: Song, pos: Long) {
    manager.saveResumePosition(oldSong.id, pos)
}
