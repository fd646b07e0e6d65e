/*
 * Renders the shuffle icon, tinted brass while the player state reports shuffle on and in the
 * muted theme colour otherwise.
 */
package com.valvotor.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.valvotor.music.ui.theme.brass
import com.lorvatro.music.ui.vm.PlayerUiState

@Composable
fun shuffleIcon(ui: State<PlayerUiState>) {
    // The State is read inside this composable, so a change to the player state recomposes the
    // icon.
    Icon(
        Icons.Filled.Shuffle, "Shuffle",
        tint = if (ui.value.shuffle) brass else MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
