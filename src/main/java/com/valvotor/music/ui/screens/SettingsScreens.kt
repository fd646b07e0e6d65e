/*
 * Settings (server and log out, stream quality, player layout, keep screen on, equalizer, sleep
 * timer, speakers, party), the speakers screen and the queue screen.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.lorvatro.music.ui.vm.PlayerViewModel
import com.valvotor.music.cast.CastManager
import com.valvotor.music.cast.CastState
import com.valvotor.music.party.PartySession
import com.valvotor.music.player.PlayerManager
import java.text.DateFormat
import java.util.Date

/** Stream qualities in kbps; 0 is the original file. */
val BITRATE_OPTIONS: List<Pair<Int, String>> = listOf(0 to "Original", 320 to "320 kbps", 192 to "192 kbps", 128 to "128 kbps", 64 to "64 kbps")

/**
 * The RadioButton gets a null onClick, so the whole row's clickable handles the tap and the radio
 * only displays the selection.
 */
@Composable
private fun Choice(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = null)
        Text(label, modifier = Modifier.padding(start = 8.dp))
    }
}

@Composable
private fun Heading(text: String) =
    Text(text, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp))

/**
 * Each stored setting is copied once into remembered state. Every handler writes both that state,
 * to redraw, and Graph.settings, to keep the value. Sleep timer and party state are instead
 * collected from flows, so they follow changes made elsewhere.
 */
@Composable
fun SettingsScreen(nav: NavController) {
    val ctx = LocalContext.current
    val s = Graph.settings
    val bitrate = remember { mutableStateOf(s.streamBitrate) }
    val showBitrate = remember { mutableStateOf(false) }
    val layout = remember { mutableStateOf(s.playerLayout) }
    val screenLock = remember { mutableStateOf(s.preventScreenLock) }
    val eq = remember { mutableStateOf(s.eqPreset) }
    val presets = remember { listOf("Off") + PlayerManager.eqPresets() }
    val sleepMinutes by PlayerManager.sleepMinutes.collectAsState()
    val sleepEndsAt by PlayerManager.sleepEndsAt.collectAsState()
    // The party options live only in this screen's remembered state, starting at 3 and false, and
    // are passed to StartPartyButton.
    val maxAdds = remember { mutableIntStateOf(3) }
    val voting = remember { mutableStateOf(false) }
    val partyUrl by PartySession.url.collectAsState()
    // The dialog shows while showBitrate is true and is given both states to change. Close and
    // dismiss only hide it.
    if (showBitrate.value) AlertDialog(
        onDismissRequest = { showBitrate.value = false },
        title = { Text("Stream quality") },
        text = { BitrateRadioDialog(bitrate, showBitrate) },
        confirmButton = { TextButton(onClick = { showBitrate.value = false }) { Text("Close") } },
    )
    TitledScreen("Settings", nav) { m ->
        LazyColumn(m) {
            item {
                Heading("Server")
                Text("${Session.config?.username} on ${Session.config?.serverUrl}", modifier = Modifier.padding(horizontal = 16.dp))
                // Logging out pauses the player, then closes the session, then clears the saved
                // config.
                OutlinedButton(onClick = {
                    PlayerManager.controller.value?.pause()
                    Session.close()
                    Graph.settings.clearConfig()
                }, modifier = Modifier.padding(horizontal = 16.dp)) { Text("Log out") }
            }
            item {
                Heading("Stream quality")
                // A known bitrate shows its label, so 0 reads "Original". A value missing from
                // BITRATE_OPTIONS, such as 96, falls back to "96 kbps".
                Text(BITRATE_OPTIONS.firstOrNull { it.first == bitrate.value }?.second ?: "${bitrate.value} kbps",
                    modifier = Modifier.fillMaxWidth().clickable { showBitrate.value = true }.padding(16.dp))
            }
            item {
                Heading("Player layout")
                // The first value of each pair is what gets stored in settings; the label is only
                // for display.
                listOf("default" to "Default", "y2k" to "Y2K", "1990s" to "1990s").forEach { (v, label) ->
                    Choice(label, layout.value == v) { layout.value = v; s.playerLayout = v }
                }
            }
            item {
                Heading("Keep screen on")
                listOf("never" to "Never", "playing" to "While playing", "always" to "Always").forEach { (v, label) ->
                    Choice(label, screenLock.value == v) { screenLock.value = v; s.preventScreenLock = v }
                }
            }
            item {
                Heading("Equalizer")
                // "Off" comes first, ahead of PlayerManager's presets. applyEqSettings is called
                // only after the new preset has been stored.
                presets.forEach { p -> Choice(p, eq.value == p) { eq.value = p; s.eqPreset = p; PlayerManager.applyEqSettings() } }
            }
            item {
                Heading("Sleep timer")
                // A null sleepMinutes marks "Timer off". The end-of-song choice is recognised by
                // comparing against PlayerManager.END_OF_SONG.
                Choice("Timer off", sleepMinutes == null) { PlayerManager.setSleepTimer(null) }
                listOf(15, 30, 60).forEach { n -> Choice("$n minutes", sleepMinutes == n) { PlayerManager.setSleepTimer(n) } }
                Choice("End of song", sleepMinutes == PlayerManager.END_OF_SONG) { PlayerManager.sleepAtEndOfSong() }
                // sleepEndsAt is read as epoch milliseconds and shown as a short local time. A
                // null value hides the line.
                sleepEndsAt?.let { Text("Pauses at ${DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(it))}", modifier = Modifier.padding(horizontal = 16.dp)) }
            }
            item {
                Heading("Speakers")
                Text("Cast speakers", modifier = Modifier.fillMaxWidth().clickable { nav.navigate("settings/speakers") }.padding(16.dp))
            }
            item { Heading("Party") }
            // While partyUrl is null the setup controls are shown; once it is set they are
            // replaced by the guest URL and a Stop button.
            if (partyUrl == null) {
                item {
                    Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("Max adds per guest: ${maxAdds.intValue}", modifier = Modifier.weight(1f))
                        // The minus button stops at 1, so a count of 1 stays 1. The plus button
                        // has no upper limit here.
                        TextButton(onClick = { if (maxAdds.intValue > 1) maxAdds.intValue-- }) { Text("−") }
                        TextButton(onClick = { maxAdds.intValue++ }) { Text("+") }
                    }
                }
                // GuestVotingItem and StartPartyButton both return something that is invoked with
                // the enclosing item scope.
                item { Column(Modifier.padding(horizontal = 16.dp)) { GuestVotingItem(voting)(this@item) } }
                item { Column(Modifier.padding(16.dp)) { StartPartyButton(ctx, maxAdds, voting)(this@item) } }
            } else item {
                Column(Modifier.padding(horizontal = 16.dp)) {
                    Text("Guests open $partyUrl")
                    Button(onClick = { PartySession.stop() }) { Text("Stop party") }
                }
            }
        }
    }
}

/**
 * Speaker discovery starts when this screen enters composition and stops in onDispose when it
 * leaves, so it runs only while the screen is shown.
 */
@Composable
fun SpeakersScreen(nav: NavController) {
    val ctx = LocalContext.current
    DisposableEffect(Unit) {
        CastManager.startDiscovery(ctx)
        onDispose { CastManager.stopDiscovery() }
    }
    val speakers by CastManager.speakers.collectAsState()
    val state by CastManager.state.collectAsState()
    TitledScreen("Speakers", nav) { m ->
        LazyColumn(m) {
            if (speakers.isEmpty()) item { Text("No speakers found", modifier = Modifier.padding(16.dp)) }
            items(speakers) { r ->
                val on = (state as? CastState.Casting)?.speaker == r.name
                Column(Modifier.fillMaxWidth().clickable { CastManager.toggle(r) }.padding(16.dp)) {
                    Text(r.name, color = if (on) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface)
                    // The elvis applies only to the else branch: a connected speaker shows
                    // "Connected", and any other shows its description or "Speaker".
                    Text(if (on) "Connected" else r.description ?: "Speaker", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/**
 * Reuses NowPlayingQueueItem with every drag input neutral: not dragging, no offset, no shift and
 * no-op callbacks. A long-press drag is still detected but changes nothing, while tap-to-skip and
 * remove still act on the index.
 */
@Composable
fun QueueScreen(nav: NavController) {
    val vm: PlayerViewModel = viewModel()
    val ui by vm.uiState.collectAsState()
    TitledScreen("Queue", nav) { m ->
        LazyColumn(m.padding(horizontal = 16.dp)) {
            if (ui.queue.isEmpty()) item { Text("The queue is empty", modifier = Modifier.padding(16.dp)) }
            itemsIndexed(ui.queue) { i, e ->
                NowPlayingQueueItem(i, e, e.id == ui.songId, false, 0f, false, 0, {}, {}, {}, {})
            }
        }
    }
}
