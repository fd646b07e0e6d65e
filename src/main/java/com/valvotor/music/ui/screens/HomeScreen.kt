/*
 * Builds the home feed as one scrolling column of sections, each reading from a shared
 * HomeViewModel and hiding itself when it has nothing to show. Song rails are filled from locally
 * kept play stats and start playback by handing a queue to Graph.playback. Album rails follow a
 * LoadState and navigate to album routes. The top bar offers rescan, search and settings. Tapping
 * a song always queues the whole rail it came from, starting at the tapped position.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.lorvatro.music.Graph
import com.valvotor.music.data.SongMeta
import com.valvotor.music.network.Album
import com.valvotor.music.ui.SectionHeader
import com.lorvatro.music.ui.vm.HomeViewModel
import com.lorvatro.music.ui.vm.LoadState

@Composable
fun HomeScreen(nav: NavController) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses it rather than reloading, and every section below reads the same state.
    val vm: HomeViewModel = viewModel()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Opus", style = MaterialTheme.typography.titleLarge) },
                actions = { TopBarActions(vm, nav) }
            )
        }
    ) { pad ->
        LazyColumn(Modifier.fillMaxSize().padding(pad)) {
            // Each section is its own lazy item and emits nothing when empty, so missing data
            // leaves no gap or header behind.
            item { GreetingSection(vm) }
            item { RecentlyPlayedSection(vm, nav) }
            item { ArtistOfTheWeekSection(vm, nav) }

            // Personal stats — only renders rails that have data.
            item { PersonalRails() }

            item { com.lorvatro.music.ui.screens.DiscoverRailItem(vm, nav)(this) }
            item { TrendingSection(vm, nav) }
            item { StaffPicksSection(vm, nav) }
            // Leaves 120dp of empty scroll space after the last rail.
            item { Spacer(Modifier.height(120.dp)) }
        }
    }
}

@Composable
private fun PersonalRails() {
    // `remember` with no keys: the stats are read once each time this enters the composition.
    val jumpBack = remember { Graph.stats.recentlyPlayed(10) }
    // Only each entry's meta is kept, so both rails pass the same List<SongMeta> type to SongRail;
    // each rail holds at most 10 songs.
    val heavy = remember { Graph.stats.topPlayed(10).map { it.meta } }
    if (jumpBack.isNotEmpty()) SongRail("Jump back in", jumpBack)
    if (heavy.isNotEmpty()) SongRail("Heavy rotation", heavy)
}

@Composable
private fun SongRail(title: String, songs: List<SongMeta>) {
    Column(Modifier.padding(vertical = 4.dp)) {
        SectionHeader(title)
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Items are keyed by index rather than by song, so each cell receives the whole list
            // and its own position, which it needs to build a queue.
            items(songs.size) { idx ->
                SongRailItem(songs, idx)
            }
        }
    }
}

@Composable
private fun GreetingSection(model: HomeViewModel) {
    // A blank greeting hides the card entirely; accentUrl is null whenever there is no artist of
    // the week.
    if (model.greeting.isNotBlank()) GreetingCard(
        title = model.greeting,
        subtitle = model.subtitle,
        accentUrl = model.artistOfTheWeek?.coverArtUrl(480),
    )
}

@Composable
private fun RecentlyPlayedSection(model: HomeViewModel, nav: NavController) {
    // The queue is built at tap time from the current recents list and starts at the tapped index;
    // tapping the third of five songs starts at index 2 with all five queued.
    if (model.recentlyPlayed.isNotEmpty()) RecentlyPlayedRow(model.recentlyPlayed) { idx ->
        val queue = model.recentlyPlayed.map { QueueCandidate.Cached(it) }
        Graph.playback.playQueue(queue, idx, source = "recents")
    }
}

@Composable
private fun ArtistOfTheWeekSection(model: HomeViewModel, nav: NavController) {
    // Copying the property into a local lets the null check smart-cast it, and the click lambda
    // captures this artist's id.
    val artist = model.artistOfTheWeek
    if (artist != null) ArtistOfTheWeekHero(
        artist = artist,
        onClick = { nav.navigate(ArtistRoute(artist.id)) },
    )
}

@Composable
private fun TrendingSection(model: HomeViewModel, nav: NavController) {
    // The retry lambda is reached only through the Err branch of AlbumRail.
    AlbumRail("Hot trending", model.trending, nav) { model.retryTrending() }
}

@Composable
private fun StaffPicksSection(model: HomeViewModel, nav: NavController) {
    AlbumRail("The staff picked…", model.staffPicked, nav) { model.retryStaffPicked() }
}

@Composable
private fun TopBarActions(vm: HomeViewModel, nav: NavController) {
    IconButton(onClick = { vm.rescan() }) { Text("↻") }
    // launchSingleTop stops a second search destination from being pushed when search is already
    // on top of the back stack.
    IconButton(onClick = { nav.navigate(SearchRoute) { launchSingleTop = true } }) { Text("🔍") }
    IconButton(onClick = { nav.navigate(SettingsRoute) }) { Text("⚙") }
}

@Composable
private fun SongRailItem(items: List<SongMeta>, idx: Int) {
    val ctx = androidx.compose.ui.platform.LocalContext.current
    val s = items[idx]
    Column(
        Modifier.width(140.dp).clickable {
            // Every song in the rail is queued in its original order, and idx picks where playback
            // starts, as in the recents row.
            val queue = items.map { QueueCandidate.Cached(it) }
            Graph.playback.playQueue(queue, idx, source = "jump_in")
        }
    ) {
        // The border uses Outline at half alpha and CardShape, so it follows the clipped corners
        // of the cover.
        CoverImage(s.albumArtUri, s.id, ctx, size = 140.dp, shape = CardShape, modifier = Modifier.border(0.5.dp, Outline.copy(alpha = 0.5f), CardShape))
        Spacer(Modifier.height(6.dp))
        Text(
            s.title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            s.artist,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelSmall,
            color = OnSurfaceDim
        )
    }
}

@Composable
fun AlbumRail(
    title: String,
    state: LoadState<List<Album>>,
    nav: NavController,
    onRetry: () -> Unit
) {
    // Loading draws nothing, so the rail appears only once data arrives. Ok with an empty list
    // also draws nothing, and Err keeps the header with a Retry button.
    when (state) {
        is LoadState.Loading -> Unit
        is LoadState.Err -> Column(Modifier.padding(vertical = 4.dp)) {
            SectionHeader(title)
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the message take the spare width, which pushes the button to the
                // row's right edge.
                Text(
                    "Couldn't load.",
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.weight(1f)
                )
                OutlinedButton(onClick = onRetry) { Text("Retry") }
            }
        }
        is LoadState.Ok -> {
            if (state.data.isNotEmpty()) {
                Column(Modifier.padding(vertical = 4.dp)) {
                    SectionHeader(title)
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        items(state.data.size) { i ->
                            AlbumRailItem(state.data, nav, i)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun AlbumRailItem(albums: List<Album>, nav: NavController, idx: Int) {
    // The album is read once per cell, so the click lambda navigates by this album's id.
    val album: Album = albums[idx]
    Column(
        Modifier.width(140.dp)
            .clickable { nav.navigate(AlbumRoute(album.id)) })
    {
        // The cover is requested at size 320, and the modifier draws it at 140dp.
        RemoteImage(
            url = album.coverArtUrl(320),
            shape = CardShape,
            contentDescription = album.name,
            modifier = Modifier.size(140.dp).border(0.5.dp, Outline, CardShape)
        )
        Spacer(Modifier.height(6.dp))
        Text(
            album.name,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            album.artist,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelSmall,
            color = OnSurfaceDim
        )
    }
}
