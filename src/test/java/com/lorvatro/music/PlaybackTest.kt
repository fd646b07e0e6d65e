/*
 * Tests PlayerManager against the connected media controller. It covers moving through an album,
 * keeping PlayerManager's queue and the controller's items in step, playing a stored file after
 * the session is pointed elsewhere, play stats ordering, recording songs that start, audiobook
 * resume positions and the sleep timer. ScrobbleTest sets the current song id by hand and watches
 * a RecordingServer to see when a scrobble is sent. c is the controller, and controllerIds lists
 * its media ids in queue order.
 */
package com.lorvatro.music

import android.os.SystemClock
import com.lorvatro.music.data.ServerConfig
import com.lorvatro.music.harness.AppTest
import com.lorvatro.music.harness.RecordingServer
import com.valvotor.music.data.SongMeta
import com.valvotor.music.player.PlayerManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

class PlaybackTest : AppTest() {
    private val c get() = PlayerManager.controller.value!!
    private fun controllerIds() = (0 until c.mediaItemCount).map { c.getMediaItemAt(it).mediaId }

    @Test fun albumFromSecondSongThenNextAndPrevious() {
        awaitController()
        PlayerManager.playSongs(songsOf("First Light"), 1, Graph.downloads)
        assertTrue(await { playing() == "Morning Drive" })
        PlayerManager.next()
        assertTrue(await { playing() == "Noon Heat" })
        PlayerManager.previous()
        assertTrue(await { playing() == "Morning Drive" })
    }

    @Test fun removeAndMoveKeepQueueInStep() {
        awaitController()
        val songs = songsOf("Quiet Room")
        PlayerManager.playSongs(songs, 0, Graph.downloads)
        assertTrue(await { playing() == "Soft Chair" })
        // The queue [s0, s1, s2] becomes [s0, s2] after the removal, then [s2, s0] after the move.
        // The current song must still be Soft Chair.
        PlayerManager.removeAt(1)
        PlayerManager.moveQueueItem(1, 0)
        assertTrue(await { controllerIds() == listOf(songs[2].id, songs[0].id) })
        assertEquals(controllerIds(), PlayerManager.queueSongs.value.map { it.id })
        assertEquals("Soft Chair", PlayerManager.currentSong()?.title)
    }

    @Test fun storedSongPlaysFromItsFileWithServerGone() {
        awaitController()
        val song = songsOf("Quiet Room").first()
        runBlocking { Graph.downloads.download(song, Session.client!!.streamUrl(song.id)) }
        // The session now points at another config, so the song must still play from a file URI
        // and get past 1000 ms.
        Session.open(ServerConfig("http://127.0.0.1:9", "alice", "secret1"))
        PlayerManager.playSongs(listOf(song), 0, Graph.downloads)
        assertTrue(await { playing() == "Soft Chair" })
        assertEquals("file", c.currentMediaItem!!.requestMetadata.mediaUri!!.scheme)
        assertTrue(await { c.currentPosition > 1000 })
    }

    @Test fun playStatsOrderRecentAndTop() {
        val (a, b, cc) = listOf("a", "b", "c").map { SongMeta(it, title = it) }
        // a plays at 1 and 3, b at 2, 5 and 6, and c at 4. By last play the recent order is b (6),
        // c (4), a (3). By count the top list is b 3, a 2, c 1.
        listOf(a to 1L, b to 2L, a to 3L, cc to 4L, b to 5L, b to 6L).forEach { (m, t) -> Graph.stats.record(m, "test", t) }
        assertEquals(listOf("b", "c", "a"), Graph.stats.recentlyPlayed(10).map { it.id })
        assertEquals(listOf("b" to 3, "a" to 2, "c" to 1), Graph.stats.topPlayed(10).map { it.meta.id to it.count })
        assertEquals(listOf("b"), Graph.stats.recentlyPlayed(1).map { it.id })
    }

    @Test fun songsThatStartAreRecorded() {
        awaitController()
        PlayerManager.playSongs(songsOf("Second Wind"), 0, Graph.downloads)
        assertTrue(await { playing() == "Gust" })
        assertEquals(listOf("Gust", "Breeze"), Graph.stats.recentlyPlayed(10).map { it.title })
    }

    @Test fun audiobookPositionSavedAndRestored() {
        awaitController()
        val book = songsOf("Long Story").single()
        val queue = listOf(book) + songsOf("Quiet Room")
        PlayerManager.playSongs(queue, 0, Graph.downloads)
        assertTrue(await { playing() == "Chapter One" })
        // Plays 25 s in 50 ms steps and then pauses. The saved resume position must fall between
        // 24 000 and 26 000 ms.
        advance(25_000, step = 50)
        PlayerManager.togglePlayPause()
        assertTrue(await { runBlocking { Graph.audiobooks.getResumePosition(book.id) } in 24_000..26_000 })
        PlayerManager.playSongs(songsOf("Quiet Room"), 0, Graph.downloads)
        assertTrue(await { playing() == "Soft Chair" })
        val replay = SystemClock.uptimeMillis()
        PlayerManager.playSongs(queue, 0, Graph.downloads)
        // Subtracting the time since the replay started from the position leaves where playback
        // resumed. For example, position 26 500 after 2 000 ms gives 24 500, which passes the 20
        // 000 minimum and shows that playback did not restart from zero.
        assertTrue(await { playing() == "Chapter One" && c.currentPosition - (SystemClock.uptimeMillis() - replay) >= 20_000 })
        assertTrue(PlayerManager.isCurrentAudiobook())
        // Next and back, twice, resumes at the place that playing reached, not where an item loading stopped.
        repeat(2) {
            PlayerManager.next()
            assertTrue(await { playing() == "Soft Chair" })
            val back = SystemClock.uptimeMillis()
            PlayerManager.previous()
            assertTrue(await { playing() == "Chapter One" && c.currentPosition - (SystemClock.uptimeMillis() - back) >= 10_000 })
        }
    }

    @Test fun sleepTimerPausesPlayback() {
        awaitController()
        PlayerManager.playSongs(songsOf("Second Wind"), 0, Graph.downloads)
        assertTrue(await { playing() == "Breeze" })
        // One cycle turns repeat on, all being the first step checked in NowPlayingTest, so the
        // short album can keep playing until the timer ends.
        PlayerManager.cycleRepeat()
        PlayerManager.setSleepTimer(1)
        advance(55_000, step = 50)
        assertTrue(c.isPlaying)
        // With a one-minute timer, playback must still run at 55 s. Within the next 10 s the timer
        // must clear, and 500 ms after that playback must be paused.
        assertTrue(advance(10_000, step = 50) { PlayerManager.sleepMinutes.value == null })
        advance(500)
        assertFalse(c.isPlaying)
    }
}

/** PlayerViewModel's clock reads Robolectric's, so 30 s can pass in the test. */
@Config(instrumentedPackages = ["com.lorvatro.music.ui.vm"])
class ScrobbleTest : AppTest() {
    /**
     * Song a is held for 20 s and b for 31 s before the id moves on. Only b must be scrobbled, so
     * a play under 30 s is never sent.
     */
    @Test fun scrobbleSentAfter30sAndNotBefore() = RecordingServer().use { server ->
        assertTrue(app.has("Home"))
        Session.open(server.config)
        // The song id is set directly, so no real playback is involved.
        PlayerManager._currentSongId.value = "a"
        advance(20_000, step = 100)
        PlayerManager._currentSongId.value = "b"
        advance(31_000, step = 100)
        PlayerManager._currentSongId.value = "c"
        assertTrue(await { server.called("scrobble").isNotEmpty() })
        // Pulls the id parameter out of each recorded scrobble call.
        assertEquals(listOf("b"), server.called("scrobble").map { Regex("id=([^&]*)").find(it)!!.groupValues[1] })
    }

    @Test fun onePlayScrobbledOnceWithNowPlayingOpen() = RecordingServer().use { server ->
        awaitController()
        PlayerManager.playSongs(songsOf("Quiet Room"), 0, Graph.downloads)
        assertTrue(await { playing() == "Soft Chair" })
        // Playback is paused and Now Playing is opened before the song id is set by hand.
        PlayerManager.togglePlayPause()
        app.tap("Open Now Playing")
        assertTrue(app.has("Minimise"))
        Session.open(server.config)
        PlayerManager._currentSongId.value = "a"
        advance(31_000, step = 100)
        PlayerManager._currentSongId.value = "b"
        assertTrue(await { server.called("scrobble").isNotEmpty() })
        // One more second passes to show that no second scrobble arrives for the same play.
        advance(1_000)
        assertEquals(1, server.called("scrobble").size)
    }
}
