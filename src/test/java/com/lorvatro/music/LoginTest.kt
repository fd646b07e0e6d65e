/*
 * Checks login end to end. A good login stores the config and opens a session, and logging out
 * clears both. A wrong password shows the server's message and saves nothing, and an empty field
 * is refused before any session opens. Two tests call SubsonicClient directly: a failed response
 * must become a SubsonicException with the server's text, and a download must be stored and then
 * deleted. RestoreTest starts logged in and expects the saved config to open the session.
 */
package com.lorvatro.music

import com.lorvatro.music.harness.AppTest
import com.lorvatro.music.harness.Device
import com.lorvatro.music.network.SubsonicClient
import com.lorvatro.music.network.SubsonicException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppTest(loggedIn = false) {
    @Test fun loginOpensHomeAndLogOutReturns() {
        app.type("Server URL", Device.serverUrl)
        app.type("Username", "alice")
        app.type("Password", "secret1")
        app.tap("Connect")
        assertTrue(app.has("Hot trending"))
        // The config built from the typed fields must equal Device.config exactly.
        assertEquals(Device.config, Graph.settings.configFlow.value)
        assertNotNull(Session.client)
        app.tap("⚙")
        app.tap("Log out")
        assertTrue(app.has("Connect"))
        assertNull(Session.client)
        assertNull(Graph.settings.configFlow.value)
    }

    @Test fun wrongPasswordShowsServerMessageAndStays() {
        app.type("Server URL", Device.serverUrl)
        app.type("Username", "alice")
        app.type("Password", "nope")
        app.tap("Connect")
        assertTrue(app.has("Wrong username or password."))
        assertTrue(app.has("Connect"))
        assertNull(Graph.settings.configFlow.value)
    }

    @Test fun emptyFieldIsRefused() {
        // Only the URL is typed, leaving username and password empty.
        app.type("Server URL", Device.serverUrl)
        app.tap("Connect")
        assertTrue(app.has("Fill in the server URL, username and password"))
        assertNull(Session.client)
    }

    @Test fun failedStatusBecomesErrorWithServerMessage() {
        // runCatching turns a successful call into a null exception, which would fail the type
        // check below.
        val e = runCatching { runBlocking { SubsonicClient(Device.config).api().getAlbum("no-such-album") } }.exceptionOrNull()
        assertTrue(e is SubsonicException)
        assertTrue(e!!.message!!.contains("UUID"))
    }

    @Test fun downloadIsStoredAndDeleted() = runBlocking {
        val client = SubsonicClient(Device.config)
        // single() requires the search to return exactly one song.
        val song = client.api().search3("Opening Sun").response.searchResult3!!.song.single()
        Graph.downloads.download(song, client.streamUrl(song.id))
        // The stored file must hold more than 1000 bytes before it is deleted.
        assertTrue(Graph.downloads.fileFor(song.id)!!.length() > 1000)
        Graph.downloads.delete(song.id)
        assertFalse(Graph.downloads.isDownloaded(song.id))
    }
}

class RestoreTest : AppTest(loggedIn = true) {
    @Test fun savedConfigOpensSessionAtStart() {
        assertTrue(app.has("Hot trending"))
        assertEquals(Device.config, Session.config)
    }
}
