/*
 * The home feed's own pieces: the greeting card, the recently-played row, the artist of the week,
 * the images and shapes the rails share, and the routes the feed navigates to.
 */
package com.valvotor.music.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.valvotor.music.data.SongMeta
import com.valvotor.music.network.Artist
import com.valvotor.music.ui.AsyncArtwork
import com.valvotor.music.ui.Routes

/**
 * The shape and colours used by all the home rails and cards.
 */
val CardShape: Shape = RoundedCornerShape(12.dp)
val Outline = Color(0xFF5A5A62)
val OnSurfaceDim = Color(0xFF9A9AA2)

/**
 * Thin wrappers so the feed builds routes without importing Routes. Search and settings use the
 * fixed route strings below.
 */
fun ArtistRoute(id: String) = Routes.artist(id)
fun AlbumRoute(id: String) = Routes.album(id)
const val SearchRoute = "search"
const val SettingsRoute = "settings"

/** Something a rail can queue: here, a song kept in the play stats. */
sealed interface QueueCandidate {
    /**
     * Wraps a SongMeta from the play stats. PlayerManager.playQueue turns each one back into a
     * Song to queue it.
     */
    data class Cached(val meta: SongMeta) : QueueCandidate
}

/**
 * The clip and background go on before the image, so a null url still leaves a rounded
 * surfaceVariant placeholder.
 */
@Composable
fun RemoteImage(url: String?, shape: Shape, contentDescription: String?, modifier: Modifier) {
    AsyncArtwork(url, contentDescription, modifier.clip(shape).background(MaterialTheme.colorScheme.surfaceVariant), ContentScale.Crop)
}

/** A song's cover, cached under the song's id. */
@Composable
fun CoverImage(uri: String?, id: String, ctx: Context, size: Dp, shape: Shape, modifier: Modifier = Modifier) {
    // When no uri is given, the box drawn with this modifier serves as the placeholder.
    val m = modifier.size(size).clip(shape).background(MaterialTheme.colorScheme.surfaceVariant)
    if (uri == null) Box(m)
    else AsyncImage(ImageRequest.Builder(ctx).data(uri).memoryCacheKey("cover-$id").build(), null, m, contentScale = ContentScale.Crop)
}

@Composable
fun GreetingCard(title: String, subtitle: String, accentUrl: String?) {
    Card(Modifier.fillMaxWidth().padding(16.dp)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.headlineSmall)
                Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = OnSurfaceDim)
            }
            // The accent image is drawn only when a url is given. Otherwise the text column, with
            // weight 1f, takes the full width.
            if (accentUrl != null) RemoteImage(accentUrl, CardShape, null, Modifier.size(56.dp))
        }
    }
}

/**
 * onClick receives the index of the tapped card, not the song, so the caller maps it back into
 * songs.
 */
@Composable
fun RecentlyPlayedRow(songs: List<SongMeta>, onClick: (Int) -> Unit) {
    Column(Modifier.padding(vertical = 4.dp)) {
        com.valvotor.music.ui.SectionHeader("Recently played")
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            items(songs.size) { i ->
                val s = songs[i]
                Row(
                    Modifier.width(220.dp).clip(CardShape).background(MaterialTheme.colorScheme.surfaceVariant).clickable { onClick(i) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The image gets square corners because the whole card row is already clipped
                    // to CardShape.
                    RemoteImage(s.albumArtUri, RoundedCornerShape(0.dp), null, Modifier.size(56.dp))
                    Spacer(Modifier.width(10.dp))
                    Column {
                        Text(s.title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleSmall)
                        Text(s.artist, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall, color = OnSurfaceDim)
                    }
                }
            }
        }
    }
}

@Composable
fun ArtistOfTheWeekHero(artist: Artist, onClick: () -> Unit) {
    // The first padding is the outer margin before the clip. The second padding, after clickable,
    // is the inner space, so the rounded, clickable area sits between them.
    Column(Modifier.fillMaxWidth().padding(16.dp).clip(CardShape).background(MaterialTheme.colorScheme.surfaceVariant).clickable(onClick = onClick).padding(16.dp)) {
        Text("Artist of the week", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
        Text(artist.name, style = MaterialTheme.typography.headlineMedium)
        // albumCount defaults to 0 when the server omits it, and this text then shows "0 albums".
        Text("${artist.albumCount} albums", style = MaterialTheme.typography.bodySmall, color = OnSurfaceDim)
    }
}
