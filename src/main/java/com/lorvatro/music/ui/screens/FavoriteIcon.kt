/*
 * Renders a heart, filled and brass when the state is true, outlined in the theme's muted colour
 * otherwise; it only reads the flag, never writes it.
 */
package com.lorvatro.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valvotor.music.ui.theme.brass

/** Favourite heart, brass when liked. */
@Composable
fun FavoriteIcon(favorite: MutableState<Boolean>) {
    // Reading favorite.value here makes the icon recompose whenever that state changes.
    Icon(
        imageVector = if (favorite.value) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
        contentDescription = "Favorite",
        tint = if (favorite.value) brass else MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
