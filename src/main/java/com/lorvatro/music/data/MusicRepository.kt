/*
 * The library calls that the screens and the player make, over one SubsonicClient. Each returns
 * the part of the response that its caller reads; a missing part is an error.
 */
package com.lorvatro.music.data

import com.lorvatro.music.network.SubsonicClient
import com.valvotor.music.network.Album
import com.valvotor.music.network.AlbumDetail
import com.valvotor.music.network.ArtistDetail
import com.valvotor.music.network.Artist
import com.valvotor.music.network.Playlist
import com.valvotor.music.network.PlaylistDetail
import com.valvotor.music.network.SearchResult3
import com.valvotor.music.network.Song
import java.io.IOException

class MusicRepository(private val client: SubsonicClient) {
    private val api get() = client.api()

    private fun <T> T?.orFail(what: String): T = this ?: throw IOException("No $what in the server's answer")

    suspend fun artist(id: String): ArtistDetail = api.getArtist(id).response.artist.orFail("artist")
    suspend fun album(id: String): AlbumDetail = api.getAlbum(id).response.album.orFail("album")
    suspend fun playlist(id: String): PlaylistDetail = api.getPlaylist(id).response.playlist.orFail("playlist")
    suspend fun playlists(): List<Playlist> = api.getPlaylists().response.playlists?.playlist.orEmpty()
    suspend fun artists(): List<Artist> = api.getArtists().response.artists?.index.orEmpty().flatMap { it.artist }
    suspend fun albumList(type: String, size: Int = 20): List<Album> = api.getAlbumList2(type, size).response.albumList2?.album.orEmpty()
    suspend fun starredSongs(): List<Song> = api.getStarred().response.starred?.song.orEmpty()
    suspend fun search(query: String): SearchResult3 = api.search3(query).response.searchResult3 ?: SearchResult3()
    suspend fun star(id: String) { api.star(id) }
    suspend fun unstar(id: String) { api.unstar(id) }
    suspend fun rescan() { api.startScan() }

    /** Reports a song heard for [playedMs], as listened to from that long ago until now. */
    suspend fun scrobble(id: String, playedMs: Long) { api.scrobble(id, System.currentTimeMillis() - playedMs) }
}
