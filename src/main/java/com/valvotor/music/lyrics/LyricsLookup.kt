/*
 * Finds a song's lyrics: first the lyrics service (its address is a setting), whose synced LRC
 * lines carry their times, then the Subsonic server's getLyrics. Null when neither has any.
 */
package com.valvotor.music.lyrics

import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.valvotor.music.network.Song
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

object LyricsLookup {
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * This matches "[mm:ss]" or "[mm:ss.xx]" followed by text; tags such as "[ar:Name]" don't
     * match, because both time fields must be digits.
     */
    private val lrcLine = Regex("""^\[(\d+):(\d+(?:\.\d+)?)](.*)$""")

    /**
     * Runs on IO because fromService does blocking HttpURLConnection I/O; the server is asked only
     * when the service gives null.
     */
    suspend fun find(song: Song): LyricsData? = withContext(Dispatchers.IO) {
        fromService(song) ?: fromServer(song)
    }

    /** "[mm:ss.xx] text" lines as timed lines; others are skipped. */
    fun parseLrc(lrc: String): List<LyricLine> = lrc.lines().mapNotNull { line ->
        lrcLine.find(line.trim())?.let { m ->
            LyricLine(m.groupValues[1].toLong() * 60_000 + (m.groupValues[2].toDouble() * 1000).toLong(), m.groupValues[3].trim())
        }
    }.sortedBy { it.timeMs }

    /**
     * Any exception, whether a network, timeout or JSON error, becomes null, so the lookup falls
     * through to the server.
     */
    private fun fromService(song: Song): LyricsData? = try {
        fun q(s: String) = URLEncoder.encode(s, "UTF-8")
        // Artist, title and album are URL-encoded; the duration is passed as the song's value,
        // unchanged.
        val url = Graph.settings.lyricsUrl.trimEnd('/') +
            "/api/get?artist_name=${q(song.artist)}&track_name=${q(song.title)}&album_name=${q(song.album)}&duration=${song.duration}"
        val conn = URL(url).openConnection() as HttpURLConnection
        // The 5 s connect and read timeouts limit how long a dead service can delay the server
        // fallback.
        conn.connectTimeout = 5000
        conn.readTimeout = 5000
        // Any status other than 200, such as a not-found answer, gives null.
        if (conn.responseCode != 200) null else {
            val r = json.decodeFromString(LrclibResult.serializer(), conn.inputStream.bufferedReader().use { it.readText() })
            // For example, "[01:02.50] Hello" parses to 1 × 60000 + 2.5 × 1000 = 62500 ms with the
            // text "Hello".
            val synced = r.syncedLyrics?.let { parseLrc(it) }.orEmpty()
            // The order decides the result: instrumental wins over any text, synced lines come
            // before plain text, and a synced result keeps plainLyrics alongside.
            when {
                r.instrumental -> LyricsData(emptyList(), "Instrumental", false, "lrclib")
                synced.isNotEmpty() -> LyricsData(synced, r.plainLyrics, true, "lrclib")
                // Blank plain lyrics count as none.
                !r.plainLyrics.isNullOrBlank() -> LyricsData(emptyList(), r.plainLyrics, false, "lrclib")
                else -> null
            }
        }
    } catch (_: Exception) { null }

    /**
     * With no session, or a blank answer from the server, the result is null.
     */
    private suspend fun fromServer(song: Song): LyricsData? = try {
        Session.client?.api()?.getLyrics(song.artist, song.title)?.response?.lyrics?.value
            ?.takeIf { it.isNotBlank() }
            ?.let { LyricsData(emptyList(), it, false, "server") }
    } catch (_: Exception) { null }
}
