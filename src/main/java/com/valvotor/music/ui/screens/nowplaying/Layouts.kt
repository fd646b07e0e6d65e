/*
 * The two other Now Playing looks, chosen by the player-layout setting: a glossy Y2K panel with
 * an LCD readout, and a 1990s desktop player with bevelled grey buttons. Both carry the same
 * controls as the default header, built from the shared icon functions.
 */
package com.valvotor.music.ui.screens.nowplaying

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.material3.LocalContentColor
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorvatro.music.ui.vm.PlayerUiState
import com.lorvatro.music.ui.vm.PlayerViewModel
import com.valvotor.music.player.PlayerManager
import com.valvotor.music.ui.CoverArt
import com.valvotor.music.ui.formatDurationMs
import com.valvotor.music.ui.rememberIsDownloaded
import com.valvotor.music.ui.screens.downloadIcon
import com.valvotor.music.ui.screens.downloadSong
import com.valvotor.music.ui.screens.favoriteIcon
import com.valvotor.music.ui.screens.playPauseIcon
import com.valvotor.music.ui.screens.repeatIcon
import com.valvotor.music.ui.screens.shuffleIcon
import kotlinx.coroutines.launch

/** The controls both looks share, laid out by [button]. */
@Composable
private fun Controls(ui: PlayerUiState, vm: PlayerViewModel, favorite: Boolean, onFavoriteChange: (Boolean) -> Unit, button: @Composable (String, () -> Unit, @Composable () -> Unit) -> Unit) {
    // Wraps ui in a State that is remembered once and given the newest ui on every recomposition.
    // shuffleIcon, playPauseIcon and repeatIcon take this State rather than the plain value.
    val state = rememberUpdatedState(ui)
    // The MutableState is created once and then overwritten with the current parameter on each
    // recomposition. favoriteIcon therefore keeps one state object whose value follows the caller:
    // if favorite goes from false to true, the next pass sets value to true.
    val fav = remember { mutableStateOf(favorite) }.also { it.value = favorite }
    // A null song id is passed as an empty string. The download button below acts only when
    // currentSong is non-null.
    val downloaded = rememberIsDownloaded(ui.songId ?: "")
    // Downloads run in this composition-bound scope, so a running download is cancelled when
    // Controls leaves the composition.
    val scope = rememberCoroutineScope()
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceEvenly, Alignment.CenterVertically) {
        // Each call passes a label, the click action and the icon content, and both layouts ignore
        // the label. Favorite goes through the view model with the caller's callback, while the
        // other controls call PlayerManager directly.
        button("fav", { vm.toggleFavorite(onFavoriteChange) }) { favoriteIcon(fav) }
        button("shuffle", { PlayerManager.toggleShuffle() }) { shuffleIcon(state) }
        button("prev", { PlayerManager.previous() }) { Icon(Icons.Filled.SkipPrevious, "Previous") }
        button("play", { PlayerManager.togglePlayPause() }) { playPauseIcon(state) }
        button("next", { PlayerManager.next() }) { Icon(Icons.Filled.SkipNext, "Next") }
        button("repeat", { PlayerManager.cycleRepeat() }) { repeatIcon(state) }
        // Does nothing when no song is current. Otherwise it starts downloadSong with the shared
        // downloaded state and the song.
        button("dl", { ui.currentSong?.let { s -> scope.launch { downloadSong(downloaded, s) } } }) { downloadIcon(downloaded) }
    }
}

/**
 * Y2K look: a rounded gradient panel with a label, the cover, an LCD box of title, artist and
 * album, and position over duration. Below it sit a seek slider and the shared controls as 44 dp
 * round translucent buttons.
 */
@Composable
fun Y2KPlayerLayout(ui: PlayerUiState, vm: PlayerViewModel, modifier: Modifier, favorite: Boolean, onFavoriteChange: (Boolean) -> Unit) {
    val lcd = TextStyle(fontFamily = FontFamily.Monospace, color = Color(0xFF39FF14), fontSize = 14.sp)
    // Modifier order matters here. The 12 dp vertical padding comes before the background, so it
    // stays outside the painted panel, while the 16 dp padding after the border insets the
    // content.
    Column(
        modifier.fillMaxWidth().padding(vertical = 12.dp)
            .background(Brush.verticalGradient(listOf(Color(0xFFE6ECF5), Color(0xFF8FA3C2), Color(0xFF5C7399))), RoundedCornerShape(28.dp))
            .border(2.dp, Color(0xFFFFFFFF), RoundedCornerShape(28.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Y2K PLAYER", color = Color(0xFF1D2B4F), fontSize = 12.sp)
        CoverArt(ui.artworkUrl, 180.dp, 90.dp)
        Column(Modifier.fillMaxWidth().padding(vertical = 8.dp).background(Color(0xFF07130A), RoundedCornerShape(6.dp)).padding(8.dp)) {
            Text(ui.title, style = lcd)
            Text("${ui.artist} - ${ui.album}", style = lcd)
            Text("${formatDurationMs(ui.positionMs)} / ${formatDurationMs(ui.durationMs)}", style = lcd)
        }
        // durationMs is raised to at least 1 so the range never collapses to 0f..0f, and the
        // position is clamped into it. For example, durationMs 0 gives 0f..1f, and positionMs 500
        // then shows as 1f. A drag seeks to the float truncated to whole milliseconds.
        Slider(value = ui.positionMs.toFloat().coerceIn(0f, ui.durationMs.coerceAtLeast(1L).toFloat()),
            onValueChange = { PlayerManager.seekTo(it.toLong()) }, valueRange = 0f..ui.durationMs.coerceAtLeast(1L).toFloat())
        // Material Icon takes its default tint from LocalContentColor, so this tints icons inside
        // Controls that do not set their own colour.
        CompositionLocalProvider(LocalContentColor provides Color(0xFF1D2B4F)) {
            Controls(ui, vm, favorite, onFavoriteChange) { _, onClick, icon ->
                IconButton(onClick = onClick, modifier = Modifier.size(44.dp).background(Color(0x66FFFFFF), RoundedCornerShape(22.dp))) { icon() }
            }
        }
    }
}

/**
 * 1990s look: a square grey panel with a title bar, and the cover beside a black readout with a
 * large position, artist and title, and album. Below it come the same clamped seek slider and the
 * shared controls in bordered grey boxes.
 */
@Composable
fun NineteenNineties(ui: PlayerUiState, vm: PlayerViewModel, modifier: Modifier, favorite: Boolean, onFavoriteChange: (Boolean) -> Unit) {
    val grey = Color(0xFFC0C0C0)
    Column(modifier.fillMaxWidth().padding(vertical = 12.dp).background(grey, RectangleShape).border(2.dp, Color.White, RectangleShape).padding(4.dp)) {
        Box(Modifier.fillMaxWidth().background(Color(0xFF000080)).padding(4.dp)) {
            Text("Now Playing - 1990s", color = Color.White, fontSize = 13.sp)
        }
        Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            CoverArt(ui.artworkUrl, 96.dp, 0.dp)
            Column(Modifier.padding(start = 8.dp).background(Color.Black).padding(6.dp).fillMaxWidth()) {
                // The style is built here, and the position line copies it at 22 sp so the time
                // reads larger than the two text lines.
                val digits = TextStyle(fontFamily = FontFamily.Monospace, color = Color(0xFF00FF00), fontSize = 13.sp)
                Text(formatDurationMs(ui.positionMs), style = digits.copy(fontSize = 22.sp))
                // Artist and title may take two lines and the album only one, which keeps the
                // readout short beside the 96 dp cover.
                Text("${ui.artist} - ${ui.title}", style = digits, maxLines = 2)
                Text(ui.album, style = digits, maxLines = 1)
            }
        }
        // Clamped exactly as in the Y2K slider, so a zero duration still gives the 0f..1f range.
        Slider(value = ui.positionMs.toFloat().coerceIn(0f, ui.durationMs.coerceAtLeast(1L).toFloat()),
            onValueChange = { PlayerManager.seekTo(it.toLong()) }, valueRange = 0f..ui.durationMs.coerceAtLeast(1L).toFloat())
        CompositionLocalProvider(LocalContentColor provides Color.Black) {
            // Each button is a 36 dp IconButton inside a 40 dp grey box with a 2 dp border, so the
            // border frames the button.
            Controls(ui, vm, favorite, onFavoriteChange) { _, onClick, icon ->
                Box(Modifier.size(40.dp).background(grey).border(2.dp, Color(0xFF808080)), contentAlignment = Alignment.Center) {
                    IconButton(onClick = onClick, modifier = Modifier.size(36.dp)) { icon() }
                }
            }
        }
    }
}
