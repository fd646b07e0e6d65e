/*
 * Draws a lazy-list item that shows audiobook controls for the current song, followed by a fixed
 * gap.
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

/** Controls item: AudiobookControls plus a trailing 8.dp gap. */
private class NowPlayingControlsItem(
    private val ui: State<PlayerUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // This item must only be shown while a current song is set, because the non-null assertion
        // throws otherwise.
        AudiobookControls(ui.value)
        Spacer(Modifier.height(8.dp))
    }
}
