/*
 * The album, artist, playlist and search screens. Each loads through DetailViewModel or the
 * music repository and shows a spinner while loading, or the error with Retry.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material.icons.filled.QueuePlayNext
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.lorvatro.music.ui.vm.DetailViewModel
import com.lorvatro.music.ui.vm.LoadState
import com.lorvatro.music.ui.vm.errOf
import com.valvotor.music.network.Album
import com.valvotor.music.network.Playlist
import com.valvotor.music.network.SearchResult3
import com.valvotor.music.network.Song
import com.valvotor.music.player.PlayerManager
import com.valvotor.music.ui.Routes
import com.valvotor.music.ui.SectionHeader
import com.valvotor.music.ui.formatDuration
import kotlinx.coroutines.delay

/** A screen with a title and a back arrow. */
@Composable
fun TitledScreen(title: String, nav: NavController, content: @Composable (Modifier) -> Unit) {
    // The Scaffold's inner padding is combined with fillMaxSize and handed to content as a
    // Modifier, so each caller must apply it to its own root; if it doesn't, the content draws
    // under the top bar.
    Scaffold(topBar = {
        TopAppBar(title = { Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis) }, navigationIcon = {
            IconButton(onClick = { nav.popBackStack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
        })
    }) { pad -> content(Modifier.padding(pad).fillMaxSize()) }
}

/**
 * Draws one of three views for a LoadState. Loading shows a centred spinner, and Err shows
 * state.message with a Retry button that only calls onRetry. Ok hands state.data to content. While
 * loading or on error, content is never called.
 */
@Composable
fun <T> Loaded(state: LoadState<T>, onRetry: () -> Unit, modifier: Modifier, content: @Composable (T) -> Unit) {
    // Every branch applies the caller's modifier, so the spinner, the error and the loaded content
    // all take the same size and padding.
    when (state) {
        is LoadState.Loading -> Box(modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        is LoadState.Err -> Column(modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(state.message)
            OutlinedButton(onClick = onRetry) { Text("Retry") }
        }
        is LoadState.Ok -> Box(modifier) { content(state.data) }
    }
}

/** One song: a tap plays it; the buttons put it next or last in the queue. */
@Composable
fun SongRow(song: Song, onClick: () -> Unit) {
    // The whole row is clickable and runs the caller's onClick. The two IconButtons handle their
    // own taps, so pressing them queues the song without also firing onClick.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text whatever width the two icon buttons leave, so a long title
        // ellipsizes instead of pushing the buttons off the row.
        Column(Modifier.weight(1f)) {
            Text(song.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("${song.artist} • ${formatDuration(song.duration)}", style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
        }
        // Both queue buttons call PlayerManager directly and do not depend on the onClick the
        // caller passed in.
        IconButton(onClick = { PlayerManager.playNextInQueue(song) }) { Icon(Icons.Filled.QueuePlayNext, "Play next") }
        IconButton(onClick = { PlayerManager.addToQueue(song) }) { Icon(Icons.AutoMirrored.Filled.PlaylistAdd, "Add to queue") }
    }
}

/**
 * An album row used by the artist and search screens: the cover image on the left, then the name
 * over a subtitle.
 */
@Composable
private fun AlbumRow(album: Album, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        RemoteImage(album.coverArtUrl(120), CardShape, null, Modifier.size(48.dp))
        Spacer(Modifier.width(12.dp))
        Column {
            Text(album.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Null parts are dropped before joining. Artist "X" with year 1 gives "X • 1", a null
            // year gives just "X", and both null give an empty line.
            Text(listOfNotNull(album.artist, album.year?.toString()).joinToString(" • "), style = MaterialTheme.typography.bodySmall, color = OnSurfaceDim)
        }
    }
}

/**
 * The view model is keyed per album id, so two album screens on the back stack keep separate
 * DetailViewModel instances. LaunchedEffect(id) starts a load each time this screen enters
 * composition and whenever id changes.
 */
@Composable
fun AlbumScreen(nav: NavController, id: String) {
    val vm: DetailViewModel = viewModel(key = "album-$id")
    LaunchedEffect(id) { vm.loadAlbum(id) }
    // The title reads "Album" while loading or after an error, and switches to the album's name
    // once vm.album is Ok.
    val title = (vm.album as? LoadState.Ok)?.data?.name ?: "Album"
    TitledScreen(title, nav) { m ->
        Loaded(vm.album, { vm.loadAlbum(id) }, m) { album ->
            LazyColumn(Modifier.fillMaxSize()) {
                // AlbumHeaderItem(album, nav) returns something that is then invoked with this
                // item's scope.
                item { AlbumHeaderItem(album, nav)(this) }
                // itemsIndexed gives the song's position in album.song, and that position is
                // passed along with the album so playback is tied to the tapped index.
                itemsIndexed(album.song) { i, s -> SongRow(s, onClick = PlaySongAtIndex(album, i)) }
            }
        }
    }
}

/**
 * Follows the same pattern as AlbumScreen with an "artist-" key. The bar title stays "Artist", and
 * the name appears as the first list item instead.
 */
@Composable
fun ArtistScreen(nav: NavController, id: String) {
    val vm: DetailViewModel = viewModel(key = "artist-$id")
    LaunchedEffect(id) { vm.loadArtist(id) }
    TitledScreen("Artist", nav) { m ->
        Loaded(vm.artist, { vm.loadArtist(id) }, m) { artist ->
            LazyColumn(Modifier.fillMaxSize()) {
                item { Text(artist.name, style = MaterialTheme.typography.headlineMedium, modifier = Modifier.padding(16.dp)) }
                item { SectionHeader("Albums") }
                // Each album row gets NavigateToAlbum(nav, a.id) as its onClick.
                items(artist.album) { a -> AlbumRow(a, NavigateToAlbum(nav, a.id)) }
            }
        }
    }
}

/**
 * Loads playlists straight from Session.music into local remembered state instead of a
 * DetailViewModel. Retry increments attempt, which restarts the LaunchedEffect below.
 */
@Composable
fun PlaylistsScreen(nav: NavController) {
    var state by remember { mutableStateOf<LoadState<List<Playlist>>>(LoadState.Loading) }
    var attempt by remember { mutableStateOf(0) }
    // Keying on attempt is what makes Retry work, because a new value cancels the effect and runs
    // it again.
    LaunchedEffect(attempt) {
        val m = Session.music ?: return@LaunchedEffect
        // State is reset to Loading before the call, so a retry after an error shows the spinner
        // again instead of the old message.
        state = LoadState.Loading
        // Any Exception from playlists() is turned into a LoadState by errOf and shown through
        // Loaded's error branch.
        state = try { LoadState.Ok(m.playlists()) } catch (e: Exception) { errOf(e) }
    }
    Scaffold(topBar = { TopAppBar(title = { Text("Playlists") }) }) { pad ->
        Loaded(state, { attempt++ }, Modifier.padding(pad).fillMaxSize()) { list ->
            LazyColumn(Modifier.fillMaxSize()) {
                // An empty list gets a message row so the screen is not simply blank.
                if (list.isEmpty()) item { Text("No playlists on the server", modifier = Modifier.padding(16.dp)) }
                items(list) { p ->
                    Column(Modifier.fillMaxWidth().clickable { nav.navigate(Routes.playlist(p.id)) }.padding(16.dp)) {
                        Text(p.name)
                        // For example, songCount 12 gives "12 songs • " followed by formatDuration
                        // of the playlist's duration.
                        Text("${p.songCount} songs • ${formatDuration(p.duration)}", style = MaterialTheme.typography.bodySmall, color = OnSurfaceDim)
                    }
                }
            }
        }
    }
}

/**
 * Follows the same pattern as AlbumScreen, except the title stays "Playlist". Songs come from
 * playlist.entry and start through PlaySongsFromIndex.
 */
@Composable
fun PlaylistScreen(nav: NavController, id: String) {
    val vm: DetailViewModel = viewModel(key = "playlist-$id")
    LaunchedEffect(id) { vm.loadPlaylist(id) }
    TitledScreen("Playlist", nav) { m ->
        Loaded(vm.playlist, { vm.loadPlaylist(id) }, m) { playlist ->
            LazyColumn(Modifier.fillMaxSize()) {
                item { PlaylistHeaderItem(playlist)(this) }
                itemsIndexed(playlist.entry) { i, s -> SongRow(s, onClick = PlaySongsFromIndex(playlist, i)) }
            }
        }
    }
}

/**
 * Each keystroke changes query, which restarts the LaunchedEffect and cancels a previous run still
 * waiting in delay(300). Only a query left unchanged for 300 ms reaches search, so typing "abc"
 * quickly sends a single search.
 */
@Composable
fun SearchScreen(nav: NavController) {
    var query by remember { mutableStateOf("") }
    // null means nothing to show, as for a blank query, and is kept separate from Loading, which
    // shows a spinner.
    var state by remember { mutableStateOf<LoadState<SearchResult3>?>(null) }
    var attempt by remember { mutableStateOf(0) }
    LaunchedEffect(query, attempt) {
        // A blank query clears the results at once, without the delay.
        if (query.isBlank()) { state = null; return@LaunchedEffect }
        delay(300)
        val m = Session.music ?: return@LaunchedEffect
        state = LoadState.Loading
        // The query is trimmed only for the request, so "  abba " is sent as "abba" while the
        // field keeps what was typed.
        state = try { LoadState.Ok(m.search(query.trim())) } catch (e: Exception) { errOf(e) }
    }
    TitledScreen("Search", nav) { m ->
        Column(m) {
            OutlinedTextField(query, { query = it }, label = { Text("Search") }, singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(16.dp))
            // Loaded is drawn only when state is non-null, so an empty field shows just the text
            // field.
            state?.let { s ->
                Loaded(s, { attempt++ }, Modifier.fillMaxSize()) { r ->
                    LazyColumn(Modifier.fillMaxSize()) {
                        // "Nothing found" appears only when all three lists are empty, and each
                        // section header is added only when its list has entries.
                        if (r.artist.isEmpty() && r.album.isEmpty() && r.song.isEmpty()) item { Text("Nothing found", modifier = Modifier.padding(16.dp)) }
                        if (r.artist.isNotEmpty()) item { SectionHeader("Artists") }
                        items(r.artist) { a ->
                            Text(a.name, modifier = Modifier.fillMaxWidth().clickable(onClick = NavigateToArtist(nav, a.id)).padding(16.dp))
                        }
                        if (r.album.isNotEmpty()) item { SectionHeader("Albums") }
                        items(r.album) { a -> AlbumRow(a, NavigateToAlbum(nav, a.id)) }
                        if (r.song.isNotEmpty()) item { SectionHeader("Songs") }
                        // A tapped search result plays on its own, as a one-song list started at
                        // index 0, with Graph.downloads passed along.
                        items(r.song) { s ->
                            SongRow(s) { PlayerManager.playSongs(listOf(s), 0, Graph.downloads) }
                        }
                    }
                }
            }
        }
    }
}
