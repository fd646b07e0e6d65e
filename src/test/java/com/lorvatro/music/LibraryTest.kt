/*
 * Covers album, artist, playlist and search flows against the server, plus UnknownAlbumTest, which
 * renders AlbumScreen alone in a plain ComponentActivity. rest sends a Subsonic REST call straight
 * to the server with fixed credentials and JSON output, so a test can create and remove server
 * data outside the app. Playback checks wait for the media controller first and then compare
 * PlayerManager's queue and current index.
 */
package com.lorvatro.music

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.compose.rememberNavController
import com.lorvatro.music.harness.App
import com.lorvatro.music.harness.AppTest
import com.lorvatro.music.harness.Device
import com.lorvatro.music.harness.DeviceRule
import com.valvotor.music.player.PlayerManager
import com.valvotor.music.ui.screens.AlbumScreen
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

class LibraryTest : AppTest() {
    private fun rest(method: String, query: String) =
        URL("${Device.serverUrl}/rest/$method?$query&u=alice&p=secret1&v=1.16.1&c=test&f=json").readText()

    @Test fun albumFromHomePlaysFromItsThirdSong() {
        awaitController()
        app.tap("First Light")
        app.tap("Noon Heat")
        assertTrue(await { playing() == "Noon Heat" })
        // Tapping the third song queues the whole album in its order and sets the current index to
        // 2.
        assertEquals(songsOf("First Light").map { it.id }, PlayerManager.queueSongs.value.map { it.id })
        assertEquals(2, PlayerManager.queueIndexOfCurrent())
    }

    @Test fun artistListsItsAlbums() {
        app.tap("First Light")
        app.tap("Alpha Band")
        assertTrue(app.has("Albums"))
        assertTrue(app.has("Second Wind"))
        app.tap("Second Wind")
        assertTrue(app.has("Gust"))
    }

    @Test fun playlistShufflePlaysItsEntries() {
        awaitController()
        val ids = songsOf("Quiet Room").map { it.id }
        // The nanoTime suffix makes the name unique per run, so the cleanup regex finds only this
        // playlist.
        val name = "Party mix ${System.nanoTime()}"
        // Each song id becomes its own songId parameter.
        rest("createPlaylist", "name=${name.replace(" ", "+")}&" + ids.joinToString("&") { "songId=$it" })
        try {
            app.tap("Playlists")
            app.tap(name)
            assertTrue(app.has("3 songs • 0:09"))
            app.tap("Shuffle")
            assertTrue(await { playing() != null })
            // Shuffle order is not fixed, so only the set of queued ids is compared.
            assertEquals(ids.toSet(), PlayerManager.queueSongs.value.map { it.id }.toSet())
        } finally {
            // Reads the id that comes just before this name in the getPlaylists JSON. If no match
            // is found, nothing is deleted.
            val id = Regex("\"id\":\"([^\"]+)\",\"name\":\"$name\"").find(rest("getPlaylists", "x=1"))?.groupValues?.get(1)
            id?.let { rest("deletePlaylist", "id=$it") }
        }
    }

    @Test fun searchFindsASongByPartOfItsTitle() {
        awaitController()
        app.tap("🔍")
        // A short wait confirms that no Songs heading shows before any text is typed.
        assertFalse(app.has("Songs", waitMs = 500))
        app.type("Search", "chair")
        assertTrue(app.has("Soft Chair"))
        app.tap("Soft Chair")
        assertTrue(await { playing() == "Soft Chair" })
        app.type("Search", "tea")
        // Waits until Late Tea shows with exactly one Add to queue button, so the next tap has a
        // single target.
        assertTrue(await { app.screen().let { "Late Tea" in it && it.count { t -> t == "Add to queue" } == 1 } })
        app.tap("Add to queue")
        // Adding appends Late Tea after the one-song queue that Soft Chair started.
        assertTrue(await { PlayerManager.queueSongs.value.map { it.title } == listOf("Soft Chair", "Late Tea") })
    }
}

@RunWith(RobolectricTestRunner::class)
class UnknownAlbumTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * RuleChain makes DeviceRule the outer rule. Its setup runs before the compose rule starts the
     * activity, and its teardown runs after.
     */
    @get:Rule val chain: RuleChain = RuleChain.outerRule(DeviceRule()).around(compose)

    @Test fun unknownAlbumShowsTheServersErrorWithRetry() {
        Session.open(Device.config)
        compose.setContent { AlbumScreen(rememberNavController(), "no-such-album") }
        val app = App(compose)
        assertTrue(app.has("ValueError: badly formed hexadecimal UUID string"))
        assertTrue(app.tap("Retry"))
        // The same server error is expected again after Retry, since the album id is still
        // unknown.
        assertTrue(app.has("ValueError: badly formed hexadecimal UUID string"))
    }
}
