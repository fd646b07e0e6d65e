/*
 * Builds the content of one lazy-list item from an AlbumDetail: a centred column with cover art,
 * title, artist, a summary line and Play and Shuffle buttons. Both buttons pass the album's song
 * list to PlayerManager.playSongs with start index 0 and Graph.downloads, Shuffle after reordering
 * the list. The artist text navigates through the NavController only when the album has an artist
 * id.
 */
package com.lorvatro.music.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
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
import com.valvotor.music.ui.Routes
import com.valvotor.music.ui.formatDuration

/**
 * Returns a lambda instead of drawing directly, so the caller can hand it to a lazy list as item
 * content; album and nav are captured and read each time the item composes.
 */
private fun albumHeaderItem(
    album: AlbumDetail,
    nav: NavController,
): @Composable LazyItemScope.() -> Unit = {
    Column(
        Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With no Session.client, the safe call gives null, which is passed to CoverArt as the
        // URL.
        CoverArt(Session.client?.coverArtUrl(album.coverArt, 600), size = 220.dp, corner = 16.dp)
        Spacer(Modifier.height(16.dp))
        Text(album.name, style = MaterialTheme.typography.headlineSmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.height(4.dp))
        // The artist name only links to the artist page when the album carries an artist id
        val artistModifier = album.artistId?.let { artistId ->
            Modifier.clickable { nav.navigate(Routes.artist(artistId)) }
        } ?: Modifier
        Text(album.artist, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.primary, modifier = artistModifier)
        Spacer(Modifier.height(4.dp))
        // listOfNotNull drops a null year, so year 1959 with 5 songs gives "1959 • 5 songs • "
        // followed by the formatted duration, while no year starts the line at "5 songs".
        Text(
            listOfNotNull(album.year?.toString(), "${album.songCount} songs", formatDuration(album.duration)).joinToString(" • "),
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            Button(onClick = { PlayerManager.playSongs(album.song, 0, Graph.downloads) }) {
                Icon(Icons.Filled.PlayArrow, null)
                Spacer(Modifier.width(6.dp))
                Text("Play")
            }
            // shuffled() returns a new list, so album.song keeps its order and index 0 starts at
            // whichever song landed first.
            FilledTonalButton(onClick = { PlayerManager.playSongs(album.song.shuffled(), 0, Graph.downloads) }) {
                Icon(Icons.Filled.Shuffle, null)
                Spacer(Modifier.width(6.dp))
                Text("Shuffle")
            }
        }
    }
}
