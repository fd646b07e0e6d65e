/*
 * Shows one download glyph whose tint and spoken label switch on whether the song is already
 * stored offline.
 */
package com.lorvatro.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.valvotor.music.ui.theme.brass

/** Download icon, brass when the song is available offline. */
@Composable
fun DownloadIcon(downloaded: Boolean) {
    // The glyph never changes, so the label carries the state for screen readers.
    Icon(
        imageVector = Icons.Filled.Download,
        contentDescription = if (downloaded) "Downloaded" else "Download",
        tint = if (downloaded) brass else MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
