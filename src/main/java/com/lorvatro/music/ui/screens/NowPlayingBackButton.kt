/*
 * Shows a back-arrow icon button that pops the navigation back stack by one entry.
 */
package com.lorvatro.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/** Back-arrow ⇒ close the Now Playing surface. */
@Composable
private fun NowPlayingBackButton(nav: NavController) {
    // When nothing is left to pop, popBackStack returns false, which is ignored here.
    IconButton(onClick = { nav.popBackStack() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
