/*
 * Unwraps the object under the key "subsonic-response"; a missing key yields a default-constructed
 * Payload.
 */
package com.lorvatro.music.network

import kotlinx.serialization.SerialName
import com.valvotor.music.network.Payload
import kotlinx.serialization.Serializable

@Serializable
data class SubsonicResponse(
    @SerialName("subsonic-response")
    val response: Payload = Payload()
)
