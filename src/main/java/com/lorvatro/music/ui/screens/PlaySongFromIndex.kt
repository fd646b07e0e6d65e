/*
 * Callable that starts playback of the album's songs at a fixed index, passing Graph.downloads to
 * PlayerManager.
 */
package com.lorvatro.music.ui.screens

import com.lorvatro.music.Graph
import com.valvotor.music.network.AlbumDetail
import com.valvotor.music.player.PlayerManager

private class PlaySongFromIndex(private val album: AlbumDetail, private val index: Int) : () -> Unit {
    override fun invoke() {
        PlayerManager.playSongs(album.song, index, Graph.downloads)
    }
}
