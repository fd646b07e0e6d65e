/*
 * Draws the heart icon from a shared favorite flag: filled and tinted brass when set, outlined in
 * the theme's muted colour when not.
 */
package com.valvotor.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valvotor.music.ui.theme.brass

@Composable
fun favoriteIcon(favorite: MutableState<Boolean>) {
    // favorite.value is read during composition, so changing that state recomposes this icon with
    // no other wiring.
    Icon(
        imageVector = if (favorite.value) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
        contentDescription = "Favorite", tint = if (favorite.value) brass else MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
