/*
 * Checks the mixes built from local play stats and server stars. mixes runs loadMixes with two
 * ObjectRef holders and returns the map left in the second, keyed by mix name. play records one
 * song several times with timestamps one millisecond apart.
 */
package com.lorvatro.music

import com.lorvatro.music.harness.AppTest
import com.lorvatro.music.harness.Device
import com.valvotor.music.data.SongMeta
import com.valvotor.music.player.PlayerManager
import com.valvotor.music.ui.screens.loadMixes
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MixesTest : AppTest() {
    private fun mixes(): Map<String, List<SongMeta>> {
        val mixes = Ref.ObjectRef<Map<String, List<SongMeta>>>()
        runBlocking { loadMixes(Ref.ObjectRef(), mixes) }
        return mixes.element
    }

    private fun play(meta: SongMeta, times: Int, at: Long = System.currentTimeMillis()) = repeat(times) { Graph.stats.record(meta, "test", at + it) }

    @Test fun heavyRotationListsTheMostPlayedFirst() {
        val (a, b, c) = songsOf("First Light").map(SongMeta::of)
        // The counts are b 1, a 3 and c 2, so heavy rotation must list a, c, b.
        play(b, 1); play(a, 3); play(c, 2)
        assertEquals(listOf(a.id, c.id, b.id), mixes().getValue("heavy").map { it.id })
    }

    @Test fun starredSongNotPlayedLatelyIsAForgottenFavorite() {
        val (old, recent) = songsOf("Second Wind").map(SongMeta::of)
        val rest = { m: String, id: String -> URL("${Device.serverUrl}/rest/$m?id=$id&u=alice&p=secret1&v=1.16.1&c=t&f=json").readText() }
        rest("star", old.id); rest("star", recent.id)
        try {
            // The old song's only play is 30 days back (30 × 24 × 3600 × 1000 ms), and the other
            // is played now. Only the old starred song counts as forgotten. The finally block
            // unstars both songs so server state does not carry over.
            play(old, 1, System.currentTimeMillis() - 30L * 24 * 3600 * 1000)
            play(recent, 1)
            assertEquals(listOf(old.id), mixes().getValue("forgotten").map { it.id })
        } finally {
            rest("unstar", old.id); rest("unstar", recent.id)
        }
    }

    @Test fun playingAMixFillsTheQueue() {
        awaitController()
        val songs = songsOf("Quiet Room").map(SongMeta::of)
        // Play counts 3, 2 and 1 follow album order, so heavy rotation keeps that order and starts
        // with Soft Chair.
        songs.forEachIndexed { i, s -> play(s, 3 - i) }
        app.tap("Mixes")
        assertTrue(app.has("Your most played songs • 3 songs"))
        // No song is starred here, so the forgotten mix is shown as empty.
        assertTrue(app.has("Loved once, not heard for a while • empty"))
        app.tap("Play Heavy rotation")
        assertTrue(await { playing() == "Soft Chair" })
        assertEquals(songs.map { it.id }, PlayerManager.queueSongs.value.map { it.id })
    }
}
