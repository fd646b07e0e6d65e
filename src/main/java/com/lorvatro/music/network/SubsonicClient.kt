/*
 * Talks to one Subsonic server: api() is the REST interface (f=json, user and hex-encoded password
 * added to every call), and the URL helpers build cover and stream addresses for players and
 * images. A response whose status is "failed" is thrown as a SubsonicException with the server's
 * message.
 */
package com.lorvatro.music.network

import com.lorvatro.music.Graph
import com.lorvatro.music.data.ServerConfig
import java.io.IOException
import java.net.URLEncoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

class SubsonicException(val code: Int, message: String) : IOException(message)

interface SubsonicApi {
    @GET("rest/ping") suspend fun ping(): SubsonicResponse
    @GET("rest/getArtists") suspend fun getArtists(): SubsonicResponse
    @GET("rest/getArtist") suspend fun getArtist(@Query("id") id: String): SubsonicResponse
    @GET("rest/getAlbum") suspend fun getAlbum(@Query("id") id: String): SubsonicResponse
    @GET("rest/getAlbumList2") suspend fun getAlbumList2(@Query("type") type: String, @Query("size") size: Int = 20): SubsonicResponse
    @GET("rest/getPlaylists") suspend fun getPlaylists(): SubsonicResponse
    @GET("rest/getPlaylist") suspend fun getPlaylist(@Query("id") id: String): SubsonicResponse
    @GET("rest/getStarred") suspend fun getStarred(): SubsonicResponse
    @GET("rest/search3") suspend fun search3(@Query("query") query: String, @Query("songCount") songCount: Int = 30): SubsonicResponse
    @GET("rest/star") suspend fun star(@Query("id") id: String): SubsonicResponse
    @GET("rest/unstar") suspend fun unstar(@Query("id") id: String): SubsonicResponse
    @GET("rest/scrobble") suspend fun scrobble(@Query("id") id: String, @Query("time") time: Long, @Query("submission") submission: Boolean = true): SubsonicResponse
    @GET("rest/startScan") suspend fun startScan(): SubsonicResponse
    @GET("rest/getLyrics") suspend fun getLyrics(@Query("artist") artist: String, @Query("title") title: String): SubsonicResponse
}

class SubsonicClient(val config: ServerConfig) {
    private val base = config.serverUrl.trimEnd('/')
    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }

    /** The query that every call carries. */
    private val auth =
        "u=${enc(config.username)}&p=enc:${config.password.toByteArray().joinToString("") { "%02x".format(it) }}" +
            "&v=1.16.1&c=jazzy&f=json"

    private val http = shared.newBuilder().addInterceptor(Interceptor { chain ->
        val req = chain.request()
        val url = req.url.toString()
        val res = chain.proceed(req.newBuilder().url(url + (if ('?' in url) "&" else "?") + auth).build())
        val body = try { json.parseToJsonElement(res.peekBody(1 shl 20).string()).jsonObject["subsonic-response"]?.jsonObject } catch (_: Exception) { null }
        if (body?.get("status")?.jsonPrimitive?.content == "failed") {
            res.close()
            val err = body["error"]?.let { json.decodeFromJsonElement(SubsonicError.serializer(), it) } ?: SubsonicError()
            throw SubsonicException(err.code, err.message.ifEmpty { "Server error ${err.code}" })
        }
        if (!res.isSuccessful) { res.close(); throw IOException("HTTP ${res.code}") }
        res
    }).build()

    private val api: SubsonicApi = Retrofit.Builder()
        .baseUrl("$base/")
        .client(http)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(SubsonicApi::class.java)

    fun api(): SubsonicApi = api

    /** Null when there is no cover to ask for. */
    fun coverArtUrl(coverArt: String?, size: Int): String? =
        coverArt?.let { "$base/rest/getCoverArt?id=${enc(it)}&size=$size&$auth" }

    /** streamBitrate (kbps) caps the stream; 0 asks for the original file. */
    fun streamUrl(id: String): String {
        val kbps = try { Graph.settings.streamBitrate } catch (_: Exception) { 0 }
        return "$base/rest/stream?id=${enc(id)}" + (if (kbps > 0) "&maxBitRate=$kbps" else "") + "&$auth"
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    companion object {
        /** One connection pool for every client, so a new session doesn't leave old connections open. */
        private val shared = OkHttpClient()
    }
}
