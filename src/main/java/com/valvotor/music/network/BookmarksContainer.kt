/*
 * Holds a serializable list of bookmark entries, empty when the field is missing.
 */
package com.valvotor.music.network

import kotlinx.serialization.Serializable

@Serializable
internal data class BookmarksContainer(
    val bookmark: List<BookmarkEntry> = emptyList(),
)
