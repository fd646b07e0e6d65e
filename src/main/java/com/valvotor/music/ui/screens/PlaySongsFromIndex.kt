/*
 * A reusable click action that starts playback of the playlist's entries at the stored index,
 * passing Graph.downloads.
 */
package com.valvotor.music.ui.screens

import com.lorvatro.music.Graph
import com.valvotor.music.network.PlaylistDetail
import com.valvotor.music.player.PlayerManager

class PlaySongsFromIndex(
	private val playlist: PlaylistDetail,
	private val index: Int
) : () -> Unit {
	override fun invoke(){
		PlayerManager.playSongs(
			playlist.entry,
			index,
			Graph.downloads
		)
	}
}
