/*
 * The app's settings, kept in one SharedPreferences file on the device: the server config (as a
 * flow that the start and the login screen follow) and the playback and screen options that the
 * screens read and write.
 */
package com.lorvatro.music.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

class SettingsRepository(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    private val config = MutableStateFlow(readConfig())
    val configFlow: StateFlow<ServerConfig?> = config

    private fun readConfig(): ServerConfig? {
        val url = prefs.getString("server_url", null) ?: return null
        return ServerConfig(url, prefs.getString("username", "")!!, prefs.getString("password", "")!!)
    }

    /** Loads the stored config off the main thread, for a start that comes before the first read. */
    suspend fun ensureInit() = withContext(Dispatchers.IO) {
        if (config.value == null) config.value = readConfig()
    }

    fun saveConfig(c: ServerConfig) {
        prefs.edit().putString("server_url", c.serverUrl).putString("username", c.username).putString("password", c.password).apply()
        config.value = c
    }

    fun clearConfig() {
        prefs.edit().remove("server_url").remove("username").remove("password").apply()
        config.value = null
    }

    /** kbps; 0 streams the original file. */
    var streamBitrate: Int
        get() = prefs.getInt("stream_bitrate", 0)
        set(v) = prefs.edit().putInt("stream_bitrate", v).apply()

    /** "default", "y2k" or "1990s". */
    var playerLayout: String
        get() = prefs.getString("player_layout", "default")!!
        set(v) = prefs.edit().putString("player_layout", v).apply()

    /** "never", "playing" or "always". */
    var preventScreenLock: String
        get() = prefs.getString("prevent_screen_lock", "never")!!
        set(v) = prefs.edit().putString("prevent_screen_lock", v).apply()

    /** An equalizer preset name, or "Off". */
    var eqPreset: String
        get() = prefs.getString("eq_preset", "Off")!!
        set(v) = prefs.edit().putString("eq_preset", v).apply()

    /** Base URL of the lyrics service. */
    var lyricsUrl: String
        get() = prefs.getString("lyrics_url", "https://lrclib.net")!!
        set(v) = prefs.edit().putString("lyrics_url", v).apply()
}
