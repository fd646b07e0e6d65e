/*
 * The smart mixes: each MixDef with its title and song count, played with MixPlayAction.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.valvotor.music.data.SongMeta
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A mix as the screen lists it; [id] keys it in loadMixes' map. */
data class MixDef(val id: String, val title: String, val description: String)

/**
 * The list order is the order on screen. Each id must match a key that loadMixes puts in its map,
 * otherwise the mix counts as empty and its button stays disabled.
 */
val MIXES = listOf(
    MixDef("heavy", "Heavy rotation", "Your most played songs"),
    MixDef("jumpback", "Jump back in", "What you played lately"),
    MixDef("forgotten", "Forgotten favorites", "Loved once, not heard for a while"),
    MixDef("daily", "Daily mix", "A new mix every day"),
)

/** Starts mix [id] unless it is empty; playingMix marks it until it has started. */
fun playMix(scope: CoroutineScope, mixSongs: MutableState<Map<String, List<SongMeta>>>, playingMix: MutableState<String?>, id: String) {
    /**
     * An id missing from the map is treated like an empty mix, so the function returns without
     * touching playingMix.
     */
    val songs = mixSongs.value[id].orEmpty()
    if (songs.isEmpty()) return
    /**
     * playingMix is set before launching, so every Play button (enabled only while playingMix is
     * null) turns off at once.
     */
    playingMix.value = id
    /**
     * The SongMeta list is converted with toSong into a new ArrayList and played in the caller's
     * scope.
     */
    scope.launch { playMixCoroutine(ArrayList(songs.map { it.toSong() }), playingMix) }
}

@Composable
fun MixesScreen(nav: NavController) {
    // The scope belongs to this screen's composition and is handed to playMix for starting
    // playback.
    val scope = rememberCoroutineScope()
    val mixSongs = remember { mutableStateOf<Map<String, List<SongMeta>>>(emptyMap()) }
    val playingMix = remember { mutableStateOf<String?>(null) }
    // The mixes load once each time the screen enters composition. loadMixes runs on
    // Dispatchers.IO and fills the two Ref holders, and only the mixes map is read back.
    LaunchedEffect(Unit) {
        val starred = Ref.ObjectRef<Set<String>>()
        val mixes = Ref.ObjectRef<Map<String, List<SongMeta>>>()
        withContext(Dispatchers.IO) { loadMixes(starred, mixes) }
        // Until this assignment the map is empty, so every row reads "empty" and its button is
        // disabled.
        mixSongs.value = mixes.element
    }
    Scaffold(topBar = { TopAppBar(title = { Text("Mixes") }, navigationIcon = { MixesBackButton(nav) }) }) { pad ->
        LazyColumn(Modifier.padding(pad)) {
            items(MIXES) { mix ->
                val count = mixSongs.value[mix.id]?.size ?: 0
                Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(mix.title, style = MaterialTheme.typography.titleMedium)
                        // A count of 0 gives "<description> • empty", 1 gives "1 song" and 5 gives
                        // "5 songs".
                        Text(if (count == 0) "${mix.description} • empty" else "${mix.description} • $count song${if (count == 1) "" else "s"}", style = MaterialTheme.typography.bodySmall)
                    }
                    // Both conditions must hold, so only one mix can be starting at a time across
                    // all rows.
                    Button(onClick = MixPlayAction(mix, scope, mixSongs, playingMix), enabled = count > 0 && playingMix.value == null) {
                        Text(if (playingMix.value == mix.id) "Starting…" else "Play ${mix.title}")
                    }
                }
            }
        }
    }
}
