/*
 * Small pieces that many screens share: cover images, section headers, time formats, the routes
 * of the app's NavHost and the download signal that lets icons follow the offline store.
 */
package com.valvotor.music.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lorvatro.music.Graph
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object Routes {
    const val HOME = "home"
    const val ALBUM = "album/{id}"
    const val ARTIST = "artist/{id}"
    const val PLAYLIST = "playlist/{id}"
    fun album(id: String) = "album/$id"
    fun artist(id: String) = "artist/$id"
    fun playlist(id: String) = "playlist/$id"
}

/** Bumped after each download or delete, so whoever shows download state reads it again. */
object DownloadEvents {
    private val _version = MutableStateFlow(0)
    val version: StateFlow<Int> = _version
    fun bump() { _version.value++ }
}

@Composable
fun rememberIsDownloaded(songId: String): Boolean {
    val version by DownloadEvents.version.collectAsState()
    return remember(songId, version) { songId.isNotEmpty() && Graph.downloads.isDownloaded(songId) }
}

/** Cover art in a rounded square; the square's colour shows while there is no image. */
@Composable
fun CoverArt(url: String?, size: Dp, corner: Dp) {
    AsyncArtwork(
        artworkUrl = url,
        contentDescription = null,
        modifier = Modifier.size(size).clip(RoundedCornerShape(corner)).background(MaterialTheme.colorScheme.surfaceVariant),
        contentScale = ContentScale.Crop,
    )
}

@Composable
fun AsyncArtwork(artworkUrl: String?, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) {
    if (artworkUrl == null) Box(modifier)
    else AsyncImage(model = artworkUrl, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
}

@Composable
fun SectionHeader(title: String) {
    Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
}

/** Seconds as m:ss, or h:mm:ss from an hour on. */
fun formatDuration(seconds: Int): String {
    val s = seconds.coerceAtLeast(0)
    return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%d:%02d".format(s / 60, s % 60)
}

fun formatDurationMs(ms: Long): String = formatDuration((ms / 1000).toInt())
