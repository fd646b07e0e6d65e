/*
 * A Subsonic server that answers every call with status ok and records what it was asked, for
 * the calls whose effect the real server doesn't show (scrobble, startScan without its daemon).
 */
package com.lorvatro.music.harness

import com.lorvatro.music.data.ServerConfig
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class RecordingServer : AutoCloseable {
    /** "method?query" of each call, in order. */
    val calls: MutableList<String> = CopyOnWriteArrayList()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/rest") { ex ->
            calls += ex.requestURI.path.substringAfterLast('/') + "?" + ex.requestURI.rawQuery
            val body = """{"subsonic-response":{"status":"ok","version":"1.16.1"}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    val config = ServerConfig("http://127.0.0.1:${server.address.port}", "alice", "secret1")

    fun called(method: String) = calls.filter { it.startsWith("$method?") }

    override fun close() = server.stop(0)
}
