/*
 * Exercises the home screen against the library on the server at Device.serverUrl. It covers the
 * feed rails, taps that open an album, artist, search and settings, a rescan request seen by a
 * RecordingServer, and the Jump back in row built from play stats. HomeRetryTest starts logged out
 * and saves a config whose server the test expects to fail, so it can check the Retry buttons.
 */
package com.lorvatro.music

import com.lorvatro.music.data.ServerConfig
import com.lorvatro.music.harness.AppTest
import com.lorvatro.music.harness.Device
import com.lorvatro.music.harness.RecordingServer
import com.valvotor.music.data.SongMeta
import com.valvotor.music.player.PlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : AppTest() {
    @Test fun feedShowsTheServersAlbums() {
        assertTrue(app.has("Hot trending"))
        assertTrue(app.has("Discover"))
        listOf("First Light", "Second Wind", "Quiet Room").forEach { assertTrue(it, app.has(it)) }
    }

    @Test fun albumTapOpensTheAlbum() {
        assertTrue(app.tap("Quiet Room"))
        assertTrue(app.has("Late Tea"))
        assertTrue(app.has("Shuffle"))
    }

    @Test fun heroSearchAndSettingsOpenTheirScreens() {
        assertTrue(app.tap("Artist of the week"))
        assertTrue(app.has("Albums"))
        app.back()
        app.tap("🔍")
        assertTrue(app.has("Search"))
        app.back()
        app.tap("⚙")
        assertTrue(app.has("Log out"))
    }

    /**
     * The feed must be showing before the session is switched to the recording server, so that the
     * rescan tap reaches that server. The test then waits for exactly one startScan call, and use
     * closes the server afterwards.
     */
    @Test fun rescanAsksTheServerToScan() = RecordingServer().use { server ->
        assertTrue(app.has("Hot trending"))
        Session.open(server.config)
        app.tap("↻")
        assertTrue(await { server.called("startScan").size == 1 })
    }

    @Test fun jumpBackInTapPlaysThatRow() {
        awaitController()
        val songs = songsOf("Quiet Room")
        // The timestamps are 1000, 1001 and 1002, so the last album song counts as the most recent
        // play. The test leaves Home for Mixes and comes back before looking for the row.
        songs.forEachIndexed { i, s -> Graph.stats.record(SongMeta.of(s), "test", 1000L + i) }
        app.tap("Mixes")
        app.tap("Home")
        assertTrue(app.has("Jump back in"))
        app.tap("Soft Chair")
        assertTrue(await { playing() == "Soft Chair" })
        // Tapping a song plays the whole row, newest play first. Soft Chair is the album's first
        // song, so in the reversed order [s2, s1, s0] it sits at index 2.
        assertEquals(songs.reversed().map { it.id }, PlayerManager.queueSongs.value.map { it.id })
        assertEquals(2, PlayerManager.queueIndexOfCurrent())
    }
}

class HomeRetryTest : AppTest(loggedIn = false) {
    @Test fun failedRailOffersRetryThatLoadsAgain() {
        Graph.settings.saveConfig(ServerConfig("http://127.0.0.1:9", "alice", "secret1"))
        assertTrue(app.has("Retry"))
        // While the saved config fails, there are three Retry buttons. After a working session
        // opens and one Retry is tapped, Long Story appears and two remain, so only the tapped
        // rail loads again.
        assertEquals(3, app.screen().count { it == "Retry" })
        Session.open(Device.config)
        app.tap("Retry")
        assertTrue(app.has("Long Story"))
        assertEquals(2, app.screen().count { it == "Retry" })
    }
}
