/*
 * Holds artist, album and playlist detail results as Compose-observable load states, each starting
 * at Loading. Each load method takes the music client from Session, sets its own field to Loading
 * inside viewModelScope, then replaces it with Ok holding the fetched detail, or with errOf's
 * result if the fetch throws.
 */
package com.lorvatro.music.ui.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorvatro.music.Session
import com.valvotor.music.network.AlbumDetail
import com.valvotor.music.network.ArtistDetail
import com.valvotor.music.network.PlaylistDetail
import kotlinx.coroutines.launch

class DetailViewModel : ViewModel() {
    /**
     * Private setters leave the load methods as the only writers, and each assignment recomposes
     * the UI that reads the field.
     */
    var artist by mutableStateOf<LoadState<ArtistDetail>>(LoadState.Loading); private set
    var album by mutableStateOf<LoadState<AlbumDetail>>(LoadState.Loading); private set
    var playlist by mutableStateOf<LoadState<PlaylistDetail>>(LoadState.Loading); private set

    fun loadArtist(id: String) {
        // With no music client in Session this returns without launching, so the field keeps its
        // current state, still Loading on a first call.
        val m = Session.music ?: return
        viewModelScope.launch {
            artist = LoadState.Loading
            artist = try { LoadState.Ok(m.artist(id)) } catch (e: Exception) { errOf(e) }
        }
    }

    fun loadAlbum(id: String) {
        val m = Session.music ?: return
        viewModelScope.launch {
            album = LoadState.Loading
            album = try { LoadState.Ok(m.album(id)) } catch (e: Exception) { errOf(e) }
        }
    }

    fun loadPlaylist(id: String) {
        val m = Session.music ?: return
        viewModelScope.launch {
            playlist = LoadState.Loading
            playlist = try { LoadState.Ok(m.playlist(id)) } catch (e: Exception) { errOf(e) }
        }
    }
}
