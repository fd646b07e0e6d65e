/*
 * Decodes a lyrics lookup response, where missing fields fall back to null lyrics and a
 * non-instrumental flag.
 */
package com.valvotor.music.lyrics

import kotlinx.serialization.Serializable

@Serializable
internal data class LrclibResult(
    val plainLyrics: String? = null,
    val syncedLyrics: String? = null,
    val instrumental: Boolean = false,
)
