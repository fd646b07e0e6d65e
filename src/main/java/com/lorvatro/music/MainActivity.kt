/*
 * The start: the login screen while no server is configured, else the app's NavHost with Home as
 * start, the mini player (a tap opens Now Playing) and a bottom bar with Home, Mixes and
 * Playlists. It connects PlayerManager to the playback service.
 */
package com.lorvatro.music

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.lorvatro.music.ui.vm.PlayerViewModel
import com.valvotor.music.player.PlayerManager
import com.valvotor.music.ui.MiniPlayerContent
import com.valvotor.music.ui.Routes
import com.valvotor.music.ui.screens.AlbumScreen
import com.valvotor.music.ui.screens.ArtistScreen
import com.valvotor.music.ui.screens.HomeScreen
import com.valvotor.music.ui.screens.LoginScreen
import com.valvotor.music.ui.screens.MixesScreen
import com.valvotor.music.ui.screens.NowPlayingScreen
import com.valvotor.music.ui.screens.PlaylistScreen
import com.valvotor.music.ui.screens.PlaylistsScreen
import com.valvotor.music.ui.screens.QueueScreen
import com.valvotor.music.ui.screens.SearchRoute
import com.valvotor.music.ui.screens.SearchScreen
import com.valvotor.music.ui.screens.SettingsRoute
import com.valvotor.music.ui.screens.SettingsScreen
import com.valvotor.music.ui.screens.SpeakersScreen
import com.valvotor.music.ui.theme.JazzyTheme

/**
 * The activity holds no state of its own; App reads the config from Graph.settings and opens
 * Session from it.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, before the UI is set and whether or not a server is configured
        // yet.
        PlayerManager.connect(this)
        setContent { JazzyTheme { Surface { App() } } }
    }
}

/**
 * The composable branches on the stored config, and everything after the early return depends on a
 * config existing.
 */
@Composable
private fun App() {
    // configFlow is a StateFlow, so collectAsState starts from its current value, and saveConfig
    // or clearConfig recomposes this straight away.
    val config by Graph.settings.configFlow.collectAsState()
    // With no config, App shows only LoginScreen and returns, so the Session, the nav controller
    // and the view model below are not created yet.
    val c = config ?: return LoginScreen()
    // The login screen opens Session itself; a config restored at start may arrive first.
    remember(c) { if (Session.config != c) Session.open(c) }
    // This remember is skipped while the early return is taken, so after clearConfig the back
    // stack is dropped, and a new login starts again at Home.
    val nav = rememberNavController()
    // Now Playing and the queue take this same PlayerViewModel, so one play is scrobbled once.
    val owner = checkNotNull(LocalViewModelStoreOwner.current)
    // Called outside the NavHost, so this view model is scoped to the activity, which is the same
    // owner captured above.
    val vm: PlayerViewModel = viewModel()
    val ui = vm.uiState.collectAsState()
    // This is the route pattern of the top destination, or null before the graph is set; it
    // decides both whether the bars show and which tab is selected.
    val route = nav.currentBackStackEntryAsState().value?.destination?.route
    Scaffold(bottomBar = {
        if (route != "nowplaying") Column {
            // The mini player shows only while the current title is non-empty;
            // MiniPlayerContent(ui) returns a composable, which the trailing () invokes here.
            if (ui.value.title.isNotEmpty()) Box(Modifier.clickable { nav.navigate("nowplaying") }.semantics { contentDescription = "Open Now Playing" }) { MiniPlayerContent(ui)() }
            NavigationBar {
                // Each Triple is a route, its label and its icon, and the destructuring below
                // relies on that order.
                listOf(Triple(Routes.HOME, "Home", Icons.Filled.Home), Triple("mixes", "Mixes", Icons.Filled.AutoAwesome),
                    Triple("playlists", "Playlists", Icons.AutoMirrored.Filled.QueueMusic)).forEach { (r, label, icon) ->
                    NavigationBarItem(selected = route == r, icon = { Icon(icon, null) }, label = { Text(label) }, onClick = {
                        nav.navigate(r) { popUpTo(Routes.HOME); launchSingleTop = true }
                    })
                }
            }
        }
    }) { pad ->
        NavHost(nav, startDestination = Routes.HOME, modifier = Modifier.padding(pad)) {
            composable(Routes.HOME) { HomeScreen(nav) }
            // A missing "id" argument becomes "" instead of null, so each detail screen always
            // gets a String.
            composable(Routes.ALBUM) { AlbumScreen(nav, it.arguments?.getString("id").orEmpty()) }
            composable(Routes.ARTIST) { ArtistScreen(nav, it.arguments?.getString("id").orEmpty()) }
            composable(Routes.PLAYLIST) { PlaylistScreen(nav, it.arguments?.getString("id").orEmpty()) }
            composable("playlists") { PlaylistsScreen(nav) }
            composable("mixes") { MixesScreen(nav) }
            composable(SearchRoute) { SearchScreen(nav) }
            composable(SettingsRoute) { SettingsScreen(nav) }
            composable("settings/speakers") { SpeakersScreen(nav) }
            // Without this provider, viewModel() in these screens would be scoped to their
            // back-stack entry, and each visit to the route would make a fresh PlayerViewModel.
            composable("queue") { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { QueueScreen(nav) } }
            composable("nowplaying") { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { NowPlayingScreen(nav) } }
        }
    }
}
