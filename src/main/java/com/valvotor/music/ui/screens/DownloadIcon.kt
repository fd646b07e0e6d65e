/*
 * Shows a fixed download glyph whose tint and accessibility label tell whether a song is already
 * stored offline.
 */
package com.valvotor.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Only the colour and description change. The shape stays the same in both states, so screen
 * readers depend on the label text.
 */
@Composable private fun DownloadIcon(downloaded: Boolean) {
    Icon(
        imageVector = Icons.Filled.Download,
        contentDescription = if (downloaded) "Downloaded" else "Download",
        tint = if (downloaded) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
    )
}
