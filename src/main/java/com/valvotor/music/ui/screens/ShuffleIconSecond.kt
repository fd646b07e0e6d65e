/*
 * Draws the shuffle glyph with a tint that follows the shuffle flag in the player UI state:
 * primary when on and onSurfaceVariant when off.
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
 * Reading ui.value inside the composable subscribes it to that State, so toggling shuffle repaints
 * the tint.
 */
@Composable private fun ShuffleIconSecond(ui: State<PlayerUiState>) {
    Icon(
        Icons.Filled.Shuffle,
        contentDescription = "Shuffle",
        tint = if (ui.value.shuffle) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
    )
}
