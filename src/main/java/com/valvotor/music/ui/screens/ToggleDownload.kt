/*
 * Switches a song's offline copy: it deletes the copy if the song is already downloaded, or
 * fetches it from the session's stream URL if not, then signals listeners.
 */
package com.valvotor.music.ui.screens

import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.valvotor.music.network.Song
import com.valvotor.music.ui.DownloadEvents

internal suspend fun downloadSong(downloaded: Boolean, song: Song) {
    // With no session client, the function returns here and skips both the download change and the
    // event bump.
    val client = Session.client ?: return
    if (downloaded) {
        Graph.downloads.delete(song.id)
    } else {
        Graph.downloads.download(song, client.streamUrl(song.id))
    }
    DownloadEvents.bump()
}
