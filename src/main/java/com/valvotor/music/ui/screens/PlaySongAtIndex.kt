/*
 * Starts playback of the album's songs at a fixed position, with Graph.downloads passed along, as
 * a no-argument callback.
 */
package com.valvotor.music.ui.screens

import com.lorvatro.music.Graph
import com.valvotor.music.network.AlbumDetail
import com.valvotor.music.player.PlayerManager

internal class PlaySongAtIndex(
    private val album: AlbumDetail,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playSongs(album.song, index, Graph.downloads)
    }
}
