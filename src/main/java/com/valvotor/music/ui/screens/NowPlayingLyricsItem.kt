/*
 * Draws a lazy-list item with lyrics for the current song, driven by the playback position read
 * from the same UI state.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorvatro.music.ui.vm.PlayerUiState

/** Lyrics item: LyricsSection followed by a trailing 8.dp gap before the next item. */
internal class NowPlayingLyricsItem(
    private val ui: State<PlayerUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading positionMs here makes the item recompose as playback advances, and currentSong
        // must be non-null whenever the item is shown.
        LyricsSection(
            ui.value.currentSong!!, ui.value.positionMs
        )
        Spacer(Modifier.height(8.dp))
    }
}
