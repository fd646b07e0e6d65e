/*
 * One serializable genre with its name and song and album counts, defaulting to empty or zero.
 */
package com.valvotor.music.network

import kotlinx.serialization.Serializable

@Serializable
internal data class GenreEntry(
    val name: String = "",
    val songCount: Int = 0,
    val albumCount: Int = 0,
)
