/*
 * Drives the Now Playing screen: transport buttons, favourite, queue reordering and removal,
 * synced lyrics, download, the drag handle, audiobook jumps and the Y2K layout. openNowPlaying
 * waits for the media controller, plays First Light from a chosen index and opens the screen from
 * the mini player. c reads the controller's current value and throws if it is null. colorOf
 * returns the colour a string was actually laid out with, which is how the active lyric line is
 * told apart from the rest.
 */
package com.lorvatro.music

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.text.TextLayoutResult
import androidx.media3.common.Player
import com.lorvatro.music.harness.AppTest
import com.lorvatro.music.harness.Device
import com.lorvatro.music.stubs.LyricsServer
import com.valvotor.music.player.PlayerManager
import com.valvotor.music.ui.theme.brass
import java.io.File
import java.net.URL
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NowPlayingTest : AppTest() {
    private val c get() = PlayerManager.controller.value!!

    /** Plays First Light from [index] and opens Now Playing from the mini player. */
    private fun openNowPlaying(index: Int = 0) {
        awaitController()
        val songs = songsOf("First Light")
        PlayerManager.playSongs(songs, index, Graph.downloads)
        assertTrue(await { playing() == songs[index].title })
        app.tap("Open Now Playing")
        assertTrue(app.has("Minimise"))
    }

    private fun colorOf(text: String): Color {
        val results = mutableListOf<TextLayoutResult>()
        // The unmerged tree is searched so the text's own node is found. Its GetTextLayoutResult
        // action fills the list with that node's layout.
        compose.onNode(hasText(text), useUnmergedTree = true).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(results)
        // Exactly one layout result is expected, and its input style holds the drawn colour.
        return results.single().layoutInput.style.color
    }

    @Test fun playPauseNextAndRepeatReachThePlayer() {
        openNowPlaying()
        app.tap("Pause")
        assertTrue(await { !c.isPlaying })
        app.tap("Play")
        assertTrue(await { c.isPlaying })
        app.tap("Next")
        assertTrue(await { playing() == "Morning Drive" })
        // The repeat mode is read after each of three taps, and the expected cycle is all, one,
        // then off.
        val modes = (1..3).map { app.tap("Repeat"); await { false }; c.repeatMode }
        assertEquals(listOf(Player.REPEAT_MODE_ALL, Player.REPEAT_MODE_ONE, Player.REPEAT_MODE_OFF), modes)
    }

    @Test fun favouriteStarsAndUnstarsTheSongOnTheServer() {
        openNowPlaying()
        // Starring is checked on the server by looking for the id in the getStarred reply. The
        // finally block unstars the song even when an assertion fails.
        val id = PlayerManager.currentSong()!!.id
        try {
            app.tap("Favorite")
            assertTrue(app.has("Unfavorite"))
            val starred = { URL("${Device.serverUrl}/rest/getStarred?u=alice&p=secret1&v=1.16.1&c=t&f=json").readText().contains(id) }
            assertTrue(starred())
            app.tap("Unfavorite")
            assertTrue(app.has("Favorite"))
            assertFalse(starred())
        } finally {
            URL("${Device.serverUrl}/rest/unstar?id=$id&u=alice&p=secret1&v=1.16.1&c=t&f=json").readText()
        }
    }

    @Test fun longPressDragMovesAQueueRow() {
        openNowPlaying()
        // Noon Heat starts third. After the long-press drag it must be first, and PlayerManager's
        // queue and the controller's items must list the same ids in the same order.
        app.longdrag("Noon Heat", -130f)
        assertTrue(await { PlayerManager.queueSongs.value.first().title == "Noon Heat" })
        assertEquals(PlayerManager.queueSongs.value.map { it.id }, (0 until c.mediaItemCount).map { c.getMediaItemAt(it).mediaId })
    }

    @Test fun queueScreenRemovesAnEntry() {
        openNowPlaying()
        app.tap("Queue")
        app.tap("Remove Noon Heat")
        // Removing one of three songs leaves two controller items, with the other two in their
        // original order.
        assertTrue(await { c.mediaItemCount == 2 })
        assertEquals(listOf("Opening Sun", "Morning Drive"), PlayerManager.queueSongs.value.map { it.title })
        assertFalse(app.has("Noon Heat", waitMs = 300))
    }

    @Test fun syncedLyricsFollowThePositionAndMissingOnesSaySo() {
        val dir = Files.createTempDirectory("lyrics").toFile()
        // The file is named after artist and title and has two timed lines, at 0 s and at 1.5 s.
        File(dir, "Alpha Band - Opening Sun.lrc").writeText("[00:00.00] Sun comes up\n[00:01.50] over the hill\n")
        val server = LyricsServer(dir).start()
        try {
            Graph.settings.lyricsUrl = server.url
            openNowPlaying()
            // Pausing keeps the position where each seek puts it.
            app.tap("Pause")
            PlayerManager.seekTo(0)
            assertTrue(app.has("Sun comes up"))
            await { colorOf("Sun comes up") == brass }
            assertEquals(brass, colorOf("Sun comes up"))
            // 2000 ms is past the 1.5 s mark, so the second line must turn brass and the first
            // must lose it.
            PlayerManager.seekTo(2000)
            assertTrue(await { colorOf("over the hill") == brass })
            assertNotEquals(brass, colorOf("Sun comes up"))
            app.tap("Next")
            // The next song has no lrc file in the folder, so the screen must say No lyrics.
            assertTrue(app.has("No lyrics"))
        } finally {
            server.stop()
        }
    }

    @Test fun downloadToggleStoresAndRemovesTheSong() {
        openNowPlaying()
        val id = PlayerManager.currentSong()!!.id
        app.tap("Download")
        assertTrue(app.has("Offline"))
        assertTrue(Graph.downloads.isDownloaded(id))
        app.tap("Offline")
        assertTrue(app.has("Download"))
        assertFalse(Graph.downloads.isDownloaded(id))
    }

    @Test fun longHandleDragDismissesAndShortOneSpringsBack() {
        openNowPlaying()
        // A 60 drag on the handle must leave the sheet open, while a 400 drag must close it and
        // bring back the mini player.
        app.drag("Minimise", 60f)
        advance(1000)
        assertTrue(app.has("Minimise", waitMs = 500))
        app.drag("Minimise", 400f)
        advance(1000)
        assertFalse(app.has("Minimise", waitMs = 500))
        assertTrue(app.has("Open Now Playing"))
    }

    @Test fun audiobookControlsJumpAndTrackInfoShowsTheBook() {
        awaitController()
        PlayerManager.playSongs(songsOf("Long Story"), 0, Graph.downloads)
        assertTrue(await { playing() == "Chapter One" })
        app.tap("Open Now Playing")
        assertTrue(app.has("Genre: Audiobook"))
        // In an audiobook, +30s must take the position to at least 30 000 ms, and -30s must bring
        // it back below that.
        app.tap("+30s")
        assertTrue(await { c.currentPosition >= 30_000 })
        app.tap("-30s")
        assertTrue(await { c.currentPosition < 30_000 })
    }

    @Test fun y2kLayoutShownWhenChosen() {
        // The layout setting is stored before the screen opens, so the Y2K label must be shown.
        Graph.settings.playerLayout = "y2k"
        openNowPlaying()
        assertTrue(app.has("Y2K PLAYER"))
    }
}
