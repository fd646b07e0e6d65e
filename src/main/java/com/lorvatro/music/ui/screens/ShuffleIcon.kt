/*
 * Draws a shuffle glyph tinted brass when the player UI state reports shuffle on, and in the muted
 * theme colour otherwise.
 */
package com.lorvatro.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.valvotor.music.ui.theme.brass
import com.lorvatro.music.ui.vm.PlayerUiState

/** Shuffle icon, brass when shuffle is on. */
@Composable
fun ShuffleIcon(ui: androidx.compose.runtime.State<PlayerUiState>) {
    // Reading ui.value subscribes this icon to the state, so a shuffle change recomposes it; only
    // the tint differs between the two modes.
    Icon(
        imageVector = Icons.Filled.Shuffle,
        contentDescription = "Shuffle",
        tint = if (ui.value.shuffle) brass else MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
