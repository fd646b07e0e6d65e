/*
 * Groups timed lyric lines with their plain-text form, sync state and origin label.
 */
package com.valvotor.music.lyrics

data class LyricsData(
    val lines: List<LyricLine>,
    val plainText: String?,
    val synced: Boolean,
    val source: String,
)
