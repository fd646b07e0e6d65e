/*
 * Flips a song between downloaded and not, then bumps DownloadEvents.
 */
package com.valvotor.music.ui.screens

import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.valvotor.music.network.Song
import com.valvotor.music.ui.DownloadEvents

suspend fun toggleDownload(
    song: Song,
    downloaded: Boolean,
) {
    // With no session client it returns early, so neither the download store nor DownloadEvents
    // changes.
    val client = Session.client ?: return
    if (downloaded) Graph.downloads.delete(song.id)
    else Graph.downloads.download(song, client.streamUrl(song.id))
    DownloadEvents.bump()
}
