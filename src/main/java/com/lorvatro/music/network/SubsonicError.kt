/*
 * Holds an error code and message; fields missing from the input decode as 0 and an empty string.
 */
package com.lorvatro.music.network

import kotlinx.serialization.Serializable

@Serializable
data class SubsonicError(val code: Int = 0, val message: String = "")
