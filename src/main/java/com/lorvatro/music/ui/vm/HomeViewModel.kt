/*
 * The home feed: a greeting by time of day, the artist of the week, the songs played lately on
 * this device, and three album rails from the server (frequently played, starred, random).
 */
package com.lorvatro.music.ui.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.valvotor.music.data.SongMeta
import com.valvotor.music.network.Album
import com.valvotor.music.network.Artist
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * All fields are Compose snapshot state with private setters, so screens read them and recompose
 * on change; each server rail starts at Loading.
 */
class HomeViewModel : ViewModel() {
    var greeting by mutableStateOf(""); private set
    var subtitle by mutableStateOf(""); private set
    var artistOfTheWeek by mutableStateOf<Artist?>(null); private set
    var recentlyPlayed by mutableStateOf<List<SongMeta>>(emptyList()); private set
    var trending by mutableStateOf<LoadState<List<Album>>>(LoadState.Loading); private set
    var staffPicked by mutableStateOf<LoadState<List<Album>>>(LoadState.Loading); private set
    var random by mutableStateOf<LoadState<List<Album>>>(LoadState.Loading); private set

    init {
        // The hour comes from the device's default time zone at creation and is not updated while
        // the view model lives.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Worked cases: hour 4 gives "Good evening", 12 gives "Good afternoon" and 18 gives "Good
        // evening".
        val part = when (hour) { in 5..11 -> "Good morning"; in 12..17 -> "Good afternoon"; else -> "Good evening" }
        greeting = Session.config?.username?.let { "$part, $it" } ?: part
        subtitle = "Here's what's playing on your server"
        // This is read synchronously from PlayStats during init and holds at most 10 songs.
        recentlyPlayed = Graph.stats.recentlyPlayed(10)
        loadArtistOfTheWeek()
        retryTrending()
        retryStaffPicked()
        refresh()
    }

    private fun loadArtistOfTheWeek() {
        val m = Session.music ?: return
        viewModelScope.launch {
            // A failed artist list just leaves artistOfTheWeek null; no error is shown.
            val artists = try { m.artists() } catch (e: Exception) { emptyList() }
            // The week number since the epoch picks the artist, so it holds for seven days.
            val week = System.currentTimeMillis() / (7 * 24 * 3600 * 1000L)
            // Sorting by id keeps the pick stable for the same library. For example, week 2900
            // with 7 artists picks index 2900 % 7 = 2.
            artistOfTheWeek = artists.sortedBy { it.id }.takeIf { it.isNotEmpty() }?.let { it[(week % it.size).toInt()] }
        }
    }

    private fun load(type: String, set: (LoadState<List<Album>>) -> Unit) {
        // With no session, load returns before launching, so the rail stays at Loading instead of
        // showing an error.
        val m = Session.music ?: return
        viewModelScope.launch {
            set(LoadState.Loading)
            set(try { LoadState.Ok(m.albumList(type, 12)) } catch (e: Exception) { errOf(e) })
        }
    }

    fun retryTrending() = load("frequent") { trending = it }
    fun retryStaffPicked() = load("starred") { staffPicked = it }
    fun refresh() = load("random") { random = it }

    fun rescan() {
        val m = Session.music ?: return
        // Rescan failures are swallowed, and no state here reflects that a scan was asked for.
        viewModelScope.launch { try { m.rescan() } catch (_: Exception) {} }
    }
}
