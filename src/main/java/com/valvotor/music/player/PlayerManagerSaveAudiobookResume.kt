/*
 * Stores an audiobook playback position, keyed by the song's id.
 */
package com.valvotor.music.player

import com.lorvatro.music.Graph
import com.valvotor.music.network.Song

internal suspend fun saveAudiobookResume(song: Song, pos: Long) {
    Graph.audiobooks.saveResumePosition(song.id, pos)
}
