/*
 * Draws the header row of a playlist screen in a lazy list: cover art beside the title, the song
 * count and total duration, and two buttons that give PlayerManager the playlist's entries, in
 * order or shuffled, starting at the first track.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.valvotor.music.network.PlaylistDetail
import com.valvotor.music.player.PlayerManager
import com.valvotor.music.ui.CoverArt
import com.valvotor.music.ui.formatDuration

class PlaylistHeaderItem(val playlist: PlaylistDetail){
	@Composable
	operator fun invoke(item: LazyItemScope){
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(20.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		){
			// When Session.client is null, the safe call passes a null url; otherwise the cover is
			// requested at size 400 and drawn at 120dp.
			CoverArt(
				url = Session.client?.coverArtUrl(playlist.coverArt, 400),
				size = 120.dp,
				corner = 16.dp
			)

			Spacer(Modifier.width(16.dp))

			// weight(1f) gives this column all the width left after the 120dp cover and 16dp
			// spacer, so a long title wraps inside it.
			Column(
				Modifier.weight(1f),
				Arrangement.Top,
				Alignment.Start
			){
				Text(
					text = playlist.name,
					style = MaterialTheme.typography.headlineSmall,
					maxLines = 2,
					overflow = TextOverflow.Ellipsis
				)
				Spacer(Modifier.height(4.dp))
				Text(
					text = "${playlist.songCount} songs • ${formatDuration(playlist.duration)}",
					style = MaterialTheme.typography.bodySmall
				)
				Spacer(Modifier.height(12.dp))
				Row(
					horizontalArrangement = Arrangement.spacedBy(12.dp),
					verticalAlignment = Alignment.Top
				){
					// Keying remember on playlist keeps the same lambda across recompositions and
					// rebuilds it only when a different playlist arrives.
					val playAll = remember(playlist) {
						{ PlayerManager.playSongs(playlist.entry, 0, Graph.downloads) }
					}
					Button(onClick = playAll) { Text("Play All") }
					// shuffled() runs inside the lambda, so each click builds a new random order
					// as a separate list, and playback starts at index 0 of that order.
					val playShuffled = remember(playlist) {
						{ PlayerManager.playSongs(playlist.entry.shuffled(), 0, Graph.downloads) }
					}
					FilledTonalButton(onClick = playShuffled){ Text("Shuffle") }
				}
			}
		}
	}
}
