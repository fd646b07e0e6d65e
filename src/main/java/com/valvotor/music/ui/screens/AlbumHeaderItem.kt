/*
 * Draws the top of an album screen as a centered column with cover art, title, artist, a metadata
 * line, and Play and Shuffle buttons. Every shown value comes from the album detail. The
 * navigation controller is used only when the artist name is tapped. Both buttons pass the album's
 * songs to PlayerManager along with Graph.downloads and start at index 0.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.valvotor.music.network.AlbumDetail
import com.valvotor.music.player.PlayerManager
import com.valvotor.music.ui.CoverArt
import com.valvotor.music.ui.formatDuration
import com.valvotor.music.ui.Routes

/**
 * Keeps the album and navigator so the header can be called as a composable inside a lazy list
 * item.
 */
internal class AlbumHeaderItem(
    private val album: AlbumDetail,
    private val nav: NavController,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Session.client is nullable, so the cover URL argument is null when no client is set;
            // 600 goes straight to coverArtUrl.
            CoverArt(Session.client?.coverArtUrl(album.coverArt, 600), 220.dp, 16.dp)
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = album.name, style = MaterialTheme.typography.headlineSmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Spacer(modifier = Modifier.height(4.dp))
            // The artist name opens the artist route only when artistId is non-null; otherwise the
            // bare Modifier leaves the text unclickable.
            Text(text = album.artist, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.primary, modifier = album.artistId?.let { artistId ->
                Modifier.clickable { nav.navigate(Routes.artist(artistId)) }
            } ?: Modifier)
            Spacer(modifier = Modifier.height(4.dp))
            // Year (when known), song count and total duration, separated by bullets
            Text(text = listOfNotNull(album.year?.toString(), "${album.songCount} songs", formatDuration(album.duration)).joinToString(" \u2022 "), style = MaterialTheme.typography.bodySmall)
            Spacer(modifier = Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // Plays the album in its stored order, starting with the first song.
                Button(onClick = { PlayerManager.playSongs(album.song, 0, Graph.downloads) }, content = { Text("Play") })
                // shuffled returns a new list and leaves album.song as it was, so starting at
                // index 0 makes the first track random.
                FilledTonalButton(onClick = { PlayerManager.playSongs(album.song.shuffled(), 0, Graph.downloads) }, content = { Text("Shuffle") })
            }
        }
    }
}
