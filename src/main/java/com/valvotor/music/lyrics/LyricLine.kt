/*
 * Holds one lyric line's text together with its time in milliseconds.
 */
package com.valvotor.music.lyrics

data class LyricLine(
    val timeMs: Long,
    val text: String,
)
