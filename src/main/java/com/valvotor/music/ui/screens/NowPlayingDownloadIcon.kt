/*
 * Shows the download icon, whose glyph never changes; only the tint and the spoken description
 * switch with the downloaded flag.
 */
package com.valvotor.music.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.valvotor.music.ui.theme.brass

@Composable
fun downloadIcon(downloaded: Boolean) {
    Icon(
        Icons.Filled.Download,
        contentDescription = if (downloaded) "Downloaded" else "Download",
        tint = if (downloaded) brass else MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
