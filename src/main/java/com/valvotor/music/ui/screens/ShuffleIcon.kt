/*
 * Renders the shuffle glyph, tinted primary when the player UI state reports shuffle as on and
 * muted otherwise.
 */
package com.valvotor.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.lorvatro.music.ui.vm.PlayerUiState

/**
 * The function takes the State wrapper rather than its value, so reading ui.value here redraws the
 * tint whenever the player state changes.
 */
@Composable private fun ShuffleIcon(ui: State<PlayerUiState>) {
    Icon(
        Icons.Filled.Shuffle,
        contentDescription = "Shuffle",
        tint = if (ui.value.shuffle) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
    )
}
