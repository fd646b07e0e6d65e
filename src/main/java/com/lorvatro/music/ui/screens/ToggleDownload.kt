/*
 * Toggles a song's offline copy: it deletes the copy when downloaded, otherwise fetches it from
 * the client's stream URL, then bumps DownloadEvents.
 */
package com.lorvatro.music.ui.screens

import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.valvotor.music.network.Song
import com.valvotor.music.ui.DownloadEvents

/** Download the current song, or remove it if it is downloaded. */
internal suspend fun downloadSong(downloaded: Boolean, song: Song) {
    // Without a session client nothing happens, not even the bump.
    val client = Session.client ?: return
    if (downloaded) {
        Graph.downloads.delete(song.id)
    } else {
        Graph.downloads.download(song, client.streamUrl(song.id))
    }
    DownloadEvents.bump()
}
