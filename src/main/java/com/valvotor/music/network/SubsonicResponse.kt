/*
 * Wraps the JSON envelope whose single top-level key is subsonic-response, defaulting to an empty
 * Payload if absent.
 */
package com.valvotor.music.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubsonicResponse(
    @SerialName("subsonic-response")
    val response: Payload = Payload()
)
