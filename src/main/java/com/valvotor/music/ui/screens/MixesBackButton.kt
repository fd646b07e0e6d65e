/*
 * Navigation icon that returns to the previous screen by popping the back stack.
 */
package com.valvotor.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
internal fun MixesBackButton(nav: NavController) {
    IconButton(onClick = { nav.popBackStack() }) {
        // No content description is passed, so accessibility services get no label for this icon.
        Icon(Icons.Filled.ArrowBack, null)
    }
}
