/*
 * Draws a heart icon whose shape and tint follow a mutable boolean: a filled, primary-coloured
 * heart when true and an outlined, muted heart when false.
 */
package com.valvotor.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * The icon reads favorite.value during composition, so a write to that state elsewhere redraws it.
 * The icon never writes the state itself.
 */
@Composable private fun FavoriteIcon(favorite: MutableState<Boolean>) {
    Icon(
        imageVector = if (favorite.value) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
        contentDescription = "Favorite",
        tint = if (favorite.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
    )
}
