/*
 * Holds a decoded username, which stays an empty string when the input omits it.
 */
package com.lorvatro.music.network

import kotlinx.serialization.Serializable

@Serializable
data class SubsonicUser(val username: String = "")
