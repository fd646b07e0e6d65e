/*
 * Drives the settings screen through the harness and checks that each choice reaches the code that
 * uses it: stream URLs, the Now Playing layout, window flags, the sleep timer, casting and the
 * party session. Each test taps rows by their text, then reads shared state from PlayerManager,
 * CastManager, PartySession or Graph.settings. The tests that need a playing song call play first,
 * which waits for the media controller before queueing. The party test talks to the party server
 * over plain HTTP as one guest.
 */
package com.lorvatro.music

import android.view.WindowManager
import com.lorvatro.music.harness.AppTest
import com.lorvatro.music.harness.Device
import com.lorvatro.music.harness.DeviceEqualizer
import com.valvotor.music.cast.CastManager
import com.valvotor.music.cast.CastState
import com.valvotor.music.party.PartySession
import com.valvotor.music.player.PlayerManager
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** With the device's equalizer presets, as run-app has them, the last rows start below the fold. */
@Config(shadows = [DeviceEqualizer::class])
class SettingsTest : AppTest() {
    /**
     * Plays [album] from index 0 and blocks until the controller reports [first] as playing, so
     * [first] must be the album's first track's title.
     */
    private fun play(album: String = "First Light", first: String = "Opening Sun") {
        awaitController()
        PlayerManager.playSongs(songsOf(album), 0, Graph.downloads)
        assertTrue(await { playing() == first })
    }

    @Test fun bitrateChoiceReachesTheStreamUrl() {
        app.tap("⚙")
        app.tap("Original")
        app.tap("128 kbps")
        assertEquals(128, Graph.settings.streamBitrate)
        val song = songsOf("Quiet Room").first()
        // The chosen bitrate has to appear as maxBitRate=128 in the query of the song's media URI.
        assertTrue(PlayerManager.mediaItemFor(song).requestMetadata.mediaUri.toString().contains("maxBitRate=128"))
    }

    @Test fun layoutChoiceReachesNowPlaying() {
        app.tap("⚙")
        app.tap("1990s")
        play()
        app.back()
        app.tap("Open Now Playing")
        assertTrue(app.has("Now Playing - 1990s"))
    }

    @Test fun keepScreenOnHoldsTheScreenWhileNowPlayingShows() {
        app.tap("⚙")
        app.tap("Always")
        play()
        app.back()
        app.tap("Open Now Playing")
        assertTrue(app.has("Minimise"))
        // A lambda, so each call reads the window's current flags rather than a copy taken once.
        val flags = { compose.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON }
        assertTrue(flags() != 0)
        app.tap("Minimise")
        // Awaited because the flag is cleared only after the screen leaves Now Playing.
        assertTrue(await { flags() == 0 })
    }

    /** Plays the 60 s Chapter One, so that "End of song" is tapped well before the song ends. */
    @Test fun sleepTimerRowSetsTheTimer() {
        play("Long Story", "Chapter One")
        app.tap("⚙")
        app.tap("30 minutes")
        assertEquals(30, PlayerManager.sleepMinutes.value)
        assertTrue(await { app.screen().any { it.startsWith("Pauses at") } })
        app.tap("End of song")
        // "End of song" is stored as the END_OF_SONG value, not as a count of minutes, and "Timer
        // off" clears it to null.
        assertEquals(PlayerManager.END_OF_SONG, PlayerManager.sleepMinutes.value)
        app.tap("Timer off")
        assertNull(PlayerManager.sleepMinutes.value)
    }

    @Test fun standInSpeakerGetsTheSongAndCastingShows() {
        val speaker = Device.offerSpeaker()
        play()
        app.tap("⚙")
        app.tap("Cast speakers")
        app.tap("Kitchen speaker")
        // The expected URL is built for the current song, so the cast state and the speaker's
        // played list must both hold exactly this URL.
        val url = Session.client!!.streamUrl(PlayerManager.currentSong()!!.id)
        assertTrue(await { CastManager.state.value == CastState.Casting("Kitchen speaker", url) })
        assertEquals(listOf(url), speaker.played)
        assertTrue(speaker.fetched.poll(10, TimeUnit.SECONDS)!!.startsWith("HTTP 200 audio/mpeg"))
        // Once casting starts, the local controller stops playing.
        assertTrue(await { PlayerManager.controller.value?.isPlaying == false })
        // Tapping the connected speaker again ends casting.
        app.tap("Kitchen speaker")
        assertTrue(await { CastManager.state.value == CastState.Idle })
    }

    @Test fun partyStartsOnlyWithWifi() {
        app.tap("⚙")
        // Without Wi-Fi the row still exists and takes the tap, but no URL is published.
        assertTrue(app.tap("Start party"))
        assertNull(PartySession.url.value)
        Device.giveWifi()
        app.tap("Start party")
        assertTrue(app.has("Stop party"))
        // giveWifi sets the loopback address, so the party URL starts with it.
        assertTrue(PartySession.url.value!!.startsWith("http://127.0.0.1:"))
        app.tap("Stop party")
        assertNull(PartySession.url.value)
    }

    /**
     * Returns the status code and the body; error bodies are read from errorStream for codes of
     * 400 and above. The fixed cookie makes every call come from the same guest.
     */
    private fun guest(url: String): Pair<Int, String> = (URL(url).openConnection() as HttpURLConnection).run {
        setRequestProperty("Cookie", "guest=g1")
        responseCode to ((if (responseCode < 400) inputStream else errorStream).bufferedReader().readText())
    }

    @Test fun partyTakesAGuestsAddUpToMaxAndAVoteMovesTheSongUp() {
        Device.giveWifi()
        play()
        // With 1 as the second argument, the guest's first add gets 200 and the second gets 403.
        val base = PartySession.start(Device.app, 1, true)!!
        try {
            assertTrue(guest("${base}?q=late").second.contains("Late Tea"))
            val late = songsOf("Quiet Room").last()
            assertEquals(200, guest("${base}add?id=${late.id}").first)
            assertTrue(await { PlayerManager.queueSongs.value.lastOrNull()?.id == late.id })
            assertEquals(403, guest("${base}add?id=${late.id}").first)
            assertEquals(200, guest("${base}vote?id=${late.id}").first)
            // The queue starts as Opening Sun, Morning Drive, Noon Heat, and the add puts Late Tea
            // at the end; the vote then moves Late Tea to just after the playing song.
            assertTrue(await { PlayerManager.queueSongs.value.map { it.title } == listOf("Opening Sun", "Late Tea", "Morning Drive", "Noon Heat") })
        } finally {
            // Runs even when an assertion fails, so the party server is always shut down.
            PartySession.stop()
        }
    }
}
