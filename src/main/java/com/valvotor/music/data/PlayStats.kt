/*
 * Plays recorded on this device: each song that starts playing is kept with its time and where
 * it was started from, in one JSON file. The home rails and the smart mixes read it.
 */
package com.valvotor.music.data

import android.content.Context
import com.lorvatro.music.Session
import com.valvotor.music.network.Song
import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** What the stats keep of a song: enough to show it and to play it again. */
@Serializable
data class SongMeta(
    val id: String,
    val title: String = "",
    val artist: String = "",
    val album: String = "",
    val albumId: String? = null,
    val artistId: String? = null,
    val coverArt: String? = null,
    val duration: Int = 0,
    val genre: String? = null,
    val starred: String? = null,
) {
    val albumArtUri: String? get() = Session.client?.coverArtUrl(coverArt, 300)

    fun toSong() = Song(id, title, artist, album, albumId, artistId, coverArt, duration, genre = genre, starred = starred)

    companion object {
        fun of(s: Song) = SongMeta(s.id, s.title, s.artist, s.album, s.albumId, s.artistId, s.coverArt, s.duration, s.genre, s.starred)
    }
}

@Serializable
data class PlayRecord(val meta: SongMeta, val time: Long, val source: String)

/** One song of the top list: how often and when last it was played. */
data class TopPlayed(val meta: SongMeta, val count: Int, val lastPlayed: Long)

class PlayStats(context: Context) {
    private val file = File(context.filesDir, "play_stats.json")
    private val serializer = ListSerializer(PlayRecord.serializer())
    private val json = Json { ignoreUnknownKeys = true }
    private var plays: List<PlayRecord> = try { json.decodeFromString(serializer, file.readText()) } catch (_: Exception) { emptyList() }

    @Synchronized
    fun record(meta: SongMeta, source: String, time: Long = System.currentTimeMillis()) {
        plays = plays + PlayRecord(meta, time, source)
        try { file.writeText(json.encodeToString(serializer, plays)) } catch (_: Exception) {}
    }

    /** Newest first, each song once. */
    @Synchronized
    fun recentlyPlayed(n: Int): List<SongMeta> =
        plays.sortedByDescending { it.time }.distinctBy { it.meta.id }.take(n).map { it.meta }

    /** Most played first; ties go to the one played last. */
    @Synchronized
    fun topPlayed(n: Int): List<TopPlayed> =
        plays.groupBy { it.meta.id }.values
            .map { p -> val last = p.maxBy { it.time }; TopPlayed(last.meta, p.size, last.time) }
            .sortedWith(compareByDescending<TopPlayed> { it.count }.thenByDescending { it.lastPlayed })
            .take(n)
}
