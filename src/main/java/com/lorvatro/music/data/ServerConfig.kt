/*
 * The server that the app logs in to: its base URL and the user's name and password.
 */
package com.lorvatro.music.data

data class ServerConfig(val serverUrl: String, val username: String, val password: String)
