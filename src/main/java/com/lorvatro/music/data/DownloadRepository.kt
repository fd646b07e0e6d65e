/*
 * Songs kept for offline play: each one is a file named by its id under the app's files
 * directory. The player and rememberIsDownloaded ask here whether a song is stored and where.
 */
package com.lorvatro.music.data

import android.content.Context
import com.valvotor.music.network.Song
import java.io.File
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadRepository(context: Context) {
    private val dir = File(context.filesDir, "downloads")

    fun fileFor(id: String): File? = File(dir, id).takeIf { it.isFile }

    fun isDownloaded(id: String): Boolean = fileFor(id) != null

    /** Fetches url into the song's file; a partial file never stands as a download. */
    suspend fun download(song: Song, url: String) = withContext(Dispatchers.IO) {
        dir.mkdirs()
        val part = File(dir, "${song.id}.part")
        try {
            URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            if (!part.renameTo(File(dir, song.id))) throw IOException("Couldn't store ${song.title}")
        } finally {
            part.delete()
        }
    }

    suspend fun delete(id: String) = withContext(Dispatchers.IO) { File(dir, id).delete() }
}
