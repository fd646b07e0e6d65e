/*
 * Decodes a user object; a missing username field decodes to an empty string.
 */
package com.valvotor.music.network

import kotlinx.serialization.Serializable

@Serializable
data class SubsonicUser(
    val username: String = ""
)
