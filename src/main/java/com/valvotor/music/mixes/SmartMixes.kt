/*
 * Mixes built from the play stats on this device and the songs starred on the server.
 */
package com.valvotor.music.mixes

import com.valvotor.music.data.SongMeta
import com.valvotor.music.data.TopPlayed
import kotlin.random.Random

object SmartMixes {
    private const val DAY_MS = 24 * 3600 * 1000L
    /** Songs count as forgotten when not played for this long. */
    const val FORGOTTEN_AFTER_MS = 14 * DAY_MS
    /** Plays from which a song counts as a favourite without a star. */
    const val MUCH_PLAYED = 3

    /** The most played songs, most played first. */
    fun heavyRotation(top: List<TopPlayed>, n: Int): List<SongMeta> =
        top.sortedByDescending { it.count }.take(n).map { it.meta }

    /** Starred or much-played songs that have not been played for a while. */
    fun forgottenFavorites(top: List<TopPlayed>, starred: Set<String>, n: Int, now: Long = System.currentTimeMillis()): List<SongMeta> =
        top.filter { (it.meta.id in starred || it.count >= MUCH_PLAYED) && now - it.lastPlayed >= FORGOTTEN_AFTER_MS }
            .sortedByDescending { it.count }.take(n).map { it.meta }

    /** Top and starred songs in an order that holds for the whole day. */
    fun dailyMix(top: List<TopPlayed>, starred: Set<String>, n: Int, now: Long = System.currentTimeMillis()): List<SongMeta> {
        val picks = top.filter { it.meta.id in starred } + top.filter { it.meta.id !in starred }
        return picks.map { it.meta }.distinctBy { it.id }.shuffled(Random(now / DAY_MS)).take(n)
    }
}
