/*
 * The Subsonic REST models under "subsonic-response", as the server sends them with f=json. Every
 * field has a default, so a key that the server leaves out decodes to it.
 */
package com.valvotor.music.network

import com.lorvatro.music.Session
import com.lorvatro.music.network.SubsonicError
import kotlinx.serialization.Serializable

/**
 * Holds one decoded "subsonic-response" body. Only the endpoint fields present in the JSON are
 * set, and every other one keeps its null default, so a reader checks the one its request fills
 * and leaves the rest alone.
 */
@Serializable
data class Payload(
    val status: String = "",
    val version: String = "",
    val error: SubsonicError? = null,
    val user: SubsonicUser? = null,
    val starred: Starred? = null,
    val artists: ArtistsIndex? = null,
    val artist: ArtistDetail? = null,
    val album: AlbumDetail? = null,
    val albumList2: AlbumList? = null,
    val playlists: Playlists? = null,
    val playlist: PlaylistDetail? = null,
    val searchResult3: SearchResult3? = null,
    val lyrics: Lyrics? = null,
) {
    /**
     * These two are declared in the class body rather than the constructor. kotlinx.serialization
     * still decodes them, but the data class leaves them out of equals, hashCode, toString and
     * copy.
     */
    internal val genres: Genres? = null
    internal val bookmarks: BookmarksContainer? = null
}

/**
 * id has no default, so a song object without an "id" key fails to decode while every other
 * missing key falls back. duration defaults to 0, and starred is kept as the raw string the server
 * sent.
 */
@Serializable
data class Song(
    val id: String,
    val title: String = "",
    val artist: String = "",
    val album: String = "",
    val albumId: String? = null,
    val artistId: String? = null,
    val coverArt: String? = null,
    val duration: Int = 0,
    val track: Int? = null,
    val year: Int? = null,
    val genre: String? = null,
    val suffix: String? = null,
    val contentType: String? = null,
    val bitRate: Int? = null,
    val starred: String? = null,
)

@Serializable
data class Album(
    val id: String,
    val name: String = "",
    val artist: String = "",
    val artistId: String? = null,
    val coverArt: String? = null,
    val songCount: Int = 0,
    val duration: Int = 0,
    val year: Int? = null,
) {
    /**
     * Gives null while no Session.client exists. Otherwise it hands coverArt, which may be null,
     * and the size to the client to build the address.
     */
    fun coverArtUrl(size: Int): String? = Session.client?.coverArtUrl(coverArt, size)
}

/**
 * The album's tracks arrive under the key "song", singular, because the model field names match
 * the JSON keys.
 */
@Serializable
data class AlbumDetail(
    val id: String,
    val name: String = "",
    val artist: String = "",
    val artistId: String? = null,
    val year: Int? = null,
    val songCount: Int = 0,
    val duration: Int = 0,
    val coverArt: String? = null,
    val song: List<Song> = emptyList(),
)

@Serializable
data class Artist(val id: String, val name: String = "", val albumCount: Int = 0, val coverArt: String? = null) {
    fun coverArtUrl(size: Int): String? = Session.client?.coverArtUrl(coverArt, size)
}

@Serializable
data class ArtistDetail(val id: String, val name: String = "", val albumCount: Int = 0, val album: List<Album> = emptyList())

/**
 * One heading of the artists index with the artists filed under it. ArtistsIndex below holds the
 * list of these groups.
 */
@Serializable
data class ArtistIndex(val name: String = "", val artist: List<Artist> = emptyList())

@Serializable
data class ArtistsIndex(val index: List<ArtistIndex> = emptyList())

@Serializable
data class AlbumList(val album: List<Album> = emptyList())

@Serializable
data class Playlist(val id: String, val name: String = "", val songCount: Int = 0, val duration: Int = 0, val coverArt: String? = null)

@Serializable
data class Playlists(val playlist: List<Playlist> = emptyList())

/**
 * A playlist's tracks come under "entry", not "song", and decode to the same Song model as album
 * tracks.
 */
@Serializable
data class PlaylistDetail(
    val id: String,
    val name: String = "",
    val songCount: Int = 0,
    val duration: Int = 0,
    val coverArt: String? = null,
    val entry: List<Song> = emptyList(),
)

/**
 * Starred items and search results share this three-list shape. Any list the server leaves out
 * decodes as empty, so callers can iterate without null checks.
 */
@Serializable
data class Starred(val artist: List<Artist> = emptyList(), val album: List<Album> = emptyList(), val song: List<Song> = emptyList())

@Serializable
data class SearchResult3(val artist: List<Artist> = emptyList(), val album: List<Album> = emptyList(), val song: List<Song> = emptyList())

@Serializable
data class Lyrics(val artist: String? = null, val title: String? = null, val value: String? = null)

/**
 * entry may be null, and position defaults to 0 when the key is missing.
 */
@Serializable
data class BookmarkEntry(val position: Long = 0, val entry: Song? = null)
