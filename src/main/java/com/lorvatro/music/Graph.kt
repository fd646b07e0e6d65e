/*
 * Holds the settings and download repositories, built once from the application context. Callers
 * must run init before reading either property, or lateinit access throws.
 */
package com.lorvatro.music

import android.content.Context
import com.lorvatro.music.data.DownloadRepository
import com.lorvatro.music.data.SettingsRepository

/**
 * Minimal manual app graph. The server config lives in the settings store
 * and is applied to [Session] once restored.
 */
object Graph {
    lateinit var settings: SettingsRepository
        private set
    lateinit var downloads: DownloadRepository
        private set

    fun init(context: Context) {
        // Only settings is checked, so repeated calls keep the first instances.
        if (::settings.isInitialized) return
        val app = context.applicationContext
        settings = SettingsRepository(app)
        downloads = DownloadRepository(app)
    }
}
