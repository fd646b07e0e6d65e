/*
 * Audiobooks are songs whose genre is "Audiobook". Their resume positions are kept on the device,
 * since the server keeps no bookmarks.
 */
package com.valvotor.music.audiobook

import android.content.Context
import com.valvotor.music.network.Song
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudiobookManager(context: Context) {
    private val prefs = context.getSharedPreferences("audiobooks", Context.MODE_PRIVATE)

    suspend fun getResumePosition(id: String): Long = withContext(Dispatchers.IO) { prefs.getLong(id, 0L) }

    suspend fun saveResumePosition(id: String, pos: Long) = withContext(Dispatchers.IO) { prefs.edit().putLong(id, pos).commit() }

    suspend fun clearResumePosition(id: String) = withContext(Dispatchers.IO) { prefs.edit().remove(id).commit() }

    companion object {
        fun isAudiobook(song: Song): Boolean = song.genre.equals("Audiobook", ignoreCase = true)
    }
}
