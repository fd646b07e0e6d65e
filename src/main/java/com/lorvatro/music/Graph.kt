/*
 * Holds the settings and download repositories, built once from the application context. Callers
 * must run init before reading either property, or lateinit access throws.
 */
package com.lorvatro.music

import android.content.Context
import com.lorvatro.music.data.DownloadRepository
import com.lorvatro.music.data.SettingsRepository
import com.valvotor.music.audiobook.AudiobookManager
import com.valvotor.music.data.PlayStats
import com.valvotor.music.player.PlayerManager

/**
 * Minimal manual app graph. The server config lives in the settings store
 * and is applied to [Session] once restored.
 */
object Graph {
    lateinit var settings: SettingsRepository
        private set
    lateinit var downloads: DownloadRepository
        private set
    lateinit var stats: PlayStats
        private set
    lateinit var audiobooks: AudiobookManager
        private set
    val playback get() = PlayerManager

    fun init(context: Context) {
        // Only settings is checked, so repeated calls keep the first instances.
        if (::settings.isInitialized) return
        val app = context.applicationContext
        settings = SettingsRepository(app)
        downloads = DownloadRepository(app)
        stats = PlayStats(app)
        audiobooks = AudiobookManager(app)
    }
}
