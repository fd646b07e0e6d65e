/*
 * Party mode: a small web page on the phone's Wi-Fi address where guests see what plays next,
 * search the server and add songs (at most maxAdds each), and, with voting on, vote songs up; the
 * most-voted ones play next.
 */
package com.valvotor.music.party

import android.content.Context
import android.net.wifi.WifiManager
import android.text.Html
import com.lorvatro.music.Session
import com.valvotor.music.network.Song
import com.valvotor.music.player.PlayerManager
import fi.iki.elonen.NanoHTTPD
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object PartySession {
    private var server: NanoHTTPD? = null
    private val _url = MutableStateFlow<String?>(null)
    /** The address guests open while a party runs. */
    val url: StateFlow<String?> = _url
    /**
     * Both settings are written by start and read on request threads while pages are served.
     */
    @Volatile private var maxAdds = 3
    @Volatile private var voting = false
    /**
     * Maps a guest cookie id to the number of songs that guest has added since the party started.
     */
    private val adds = ConcurrentHashMap<String, Int>()
    /**
     * Maps a song id to the set of guest ids that voted for it. Because it is a set, a guest
     * voting again for the same song is counted once.
     */
    private val votes = ConcurrentHashMap<String, MutableSet<String>>()
    /**
     * Holds every song that a guest search returned, by id. /add accepts only ids found here, so a
     * guest can add only songs that a search on this server produced.
     */
    private val found = ConcurrentHashMap<String, Song>()

    /** Starts the guests' server; null when the phone has no Wi-Fi address. */
    fun start(ctx: Context, maxAdds: Int, voting: Boolean): String? {
        // Stopping first means a second start replaces the old server and wipes the old add
        // counts, votes and search results.
        stop()
        val host = wifiAddress(ctx) ?: return null
        this.maxAdds = maxAdds
        this.voting = voting
        // Port 0 lets the system pick a free port. The address built below reads it back from
        // listeningPort after start.
        val s = object : NanoHTTPD(host, 0) {
            override fun serve(session: IHTTPSession): Response = handle(session)
        }
        // The second argument makes the server thread a daemon, so it does not keep the process
        // alive on its own.
        s.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        server = s
        return "http://$host:${s.listeningPort}/".also { _url.value = it }
    }

    fun stop() {
        server?.stop()
        server = null
        _url.value = null
        adds.clear()
        votes.clear()
        found.clear()
    }

    private fun wifiAddress(ctx: Context): String? {
        val wm = ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION") val ip = wm.connectionInfo?.ipAddress ?: 0
        if (ip == 0) return null
        return InetAddress.getByAddress(byteArrayOf(ip.toByte(), (ip shr 8).toByte(), (ip shr 16).toByte(), (ip shr 24).toByte())).hostAddress
    }

    /** The songs after the one playing. */
    private fun upcoming(): List<Song> {
        val songs = PlayerManager.queueSongs.value
        // indexOfFirst gives -1 when nothing is current, so drop(0) then returns the whole queue.
        val cur = songs.indexOfFirst { it.id == PlayerManager.currentSongId.value }
        return songs.drop(cur + 1)
    }

    private fun handle(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        // A new visitor gets a random id. The Set-Cookie header added at the end returns it, so
        // that visitor's later requests count against the same guest.
        val guest = session.cookies.read("guest") ?: UUID.randomUUID().toString()
        val id = session.parms["id"]
        var note = ""
        var status = NanoHTTPD.Response.Status.OK
        when (session.uri) {
            "/add" -> {
                val song = id?.let { found[it] }
                val done = adds[guest] ?: 0
                when {
                    song == null -> { status = NanoHTTPD.Response.Status.NOT_FOUND; note = "Unknown song" }
                    done >= maxAdds -> { status = NanoHTTPD.Response.Status.FORBIDDEN; note = "You have added $maxAdds songs already" }
                    else -> {
                        adds[guest] = done + 1
                        // The queue edit goes through PlayerManager.scope, on the main dispatcher,
                        // instead of running on this request thread. The page built below may
                        // therefore not show the new song yet.
                        PlayerManager.scope.launch { PlayerManager.addToQueue(song) }
                        note = "Added ${song.title}"
                    }
                }
            }
            "/vote" -> {
                if (!voting || id == null) { status = NanoHTTPD.Response.Status.FORBIDDEN; note = "Voting is off" } else {
                    votes.getOrPut(id) { ConcurrentHashMap.newKeySet() }.add(guest)
                    // This is a stable sort with the most votes first and ties kept in queue
                    // order. For example, upcoming A (0 votes), B (2), C (2) becomes B, C, A.
                    val order = upcoming().withIndex().sortedWith(compareByDescending<IndexedValue<Song>> { votes[it.value.id]?.size ?: 0 }.thenBy { it.index })
                        .map { it.value.id }
                    PlayerManager.scope.launch { PlayerManager.reorderUpcoming(order) }
                    note = "Voted"
                }
            }
        }
        // Any path that carries a non-blank q also searches. runBlocking holds this request thread
        // until the search returns, and any exception just yields no results.
        val results = session.parms["q"]?.takeIf { it.isNotBlank() }?.let { q ->
            try { runBlocking { Session.music?.search(q)?.song.orEmpty() } } catch (_: Exception) { emptyList() }
        }.orEmpty()
        // Results are recorded so that a later /add?id= from this page can find the song.
        results.forEach { found[it.id] = it }
        val res = NanoHTTPD.newFixedLengthResponse(status, "text/html", page(note, results))
        res.addHeader("Set-Cookie", "guest=$guest; Path=/")
        return res
    }

    private fun esc(s: String) = Html.escapeHtml(s)

    /**
     * The Up next list is read from the player at the moment the page is built.
     */
    private fun page(note: String, results: List<Song>): String = buildString {
        append("<html><head><meta name=viewport content='width=device-width'><title>Party</title></head><body><h1>Party</h1>")
        if (note.isNotEmpty()) append("<p><b>${esc(note)}</b></p>")
        append("<h2>Up next</h2><ol>")
        for (s in upcoming()) {
            append("<li>${esc(s.title)} - ${esc(s.artist)}")
            if (voting) append(" (${votes[s.id]?.size ?: 0} votes) <a href='/vote?id=${s.id}'>Vote</a>")
            append("</li>")
        }
        append("</ol><form action='/'><input name=q placeholder='Search'><button>Search</button></form><ul>")
        for (s in results) append("<li>${esc(s.title)} - ${esc(s.artist)} <a href='/add?id=${s.id}'>Add</a></li>")
        append("</ul><p>You can add $maxAdds songs.</p></body></html>")
    }
}
