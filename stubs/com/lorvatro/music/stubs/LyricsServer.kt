/*
 * STAND-IN: the lyrics service, which can't be had here. It answers GET /api/get?artist_name=
 * &track_name= from a folder of files named "<artist> - <title>.lrc" (timed lines),
 * ".txt" (plain text) or ".instrumental", with the JSON that the app's LrclibResult decodes,
 * and 404 when it has none. The app's lyrics-URL setting points at it.
 */
package com.lorvatro.music.stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class LyricsServer(private val dir: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/api/get") { ex ->
            val q = ex.requestURI.rawQuery.orEmpty().split('&').mapNotNull {
                it.split('=', limit = 2).takeIf { p -> p.size == 2 }?.let { p -> p[0] to URLDecoder.decode(p[1], "UTF-8") }
            }.toMap()
            val base = "${q["artist_name"]} - ${q["track_name"]}"
            fun file(ext: String) = File(dir, "$base.$ext").takeIf { it.isFile }
            val body = when {
                file("instrumental") != null -> buildJsonObject { put("instrumental", JsonPrimitive(true)) }
                file("lrc") != null -> buildJsonObject { put("syncedLyrics", JsonPrimitive(file("lrc")!!.readText())) }
                file("txt") != null -> buildJsonObject { put("plainLyrics", JsonPrimitive(file("txt")!!.readText())) }
                else -> null
            }
            val bytes = (body?.toString() ?: """{"message":"Failed to find specified track"}""").toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)
}
