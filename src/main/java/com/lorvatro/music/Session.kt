/*
 * Opening builds a client from the config and a repository over that client. close clears all
 * three, so readers see null until the next open.
 */
package com.lorvatro.music

import com.lorvatro.music.data.MusicRepository
import com.lorvatro.music.data.ServerConfig
import com.lorvatro.music.network.SubsonicClient
import kotlin.jvm.Volatile

/**
 * Single process-wide holder of the active server session.
 */
object Session {
    /**
     * Volatile, so a session opened on the startup IO coroutine is visible to other threads.
     */
    @Volatile var client: SubsonicClient? = null
        private set

    @Volatile var music: MusicRepository? = null
        private set

    @Volatile var config: ServerConfig? = null
        private set

    fun open(config: ServerConfig) {
        this.config = config
        // open replaces any existing session directly, without calling close.
        val c = SubsonicClient(config)
        client = c
        music = MusicRepository(c)
    }

    fun close() {
        client = null
        music = null
        config = null
    }
}
