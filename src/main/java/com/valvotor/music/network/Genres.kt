/*
 * Wraps a serializable list of genre entries, which decodes to empty when the field is missing.
 */
package com.valvotor.music.network

import kotlinx.serialization.Serializable

@Serializable
internal data class Genres(
    val genre: List<GenreEntry> = emptyList(),
)
