/*
 * The parts of Now Playing below its header: audiobook controls, the track's details, the queue
 * rows (tap to skip, remove, long-press drag to reorder) and the lyrics.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.lorvatro.music.Graph
import com.lorvatro.music.ui.vm.PlayerUiState
import com.lorvatro.music.ui.vm.QueueEntry
import com.valvotor.music.lyrics.LyricsData
import com.valvotor.music.lyrics.LyricsLookup
import com.valvotor.music.network.Song
import com.valvotor.music.player.PlayerManager
import com.valvotor.music.ui.formatDurationMs

/** Jump back or forward 30 s, and the place saved for this audiobook. */
@Composable
fun AudiobookControls(ui: PlayerUiState) {
    // Without a songId nothing is drawn.
    val id = ui.songId ?: return
    // The saved position is re-read when the song changes and when playback starts or pauses. The
    // initial 0 hides the resume line until the read finishes.
    val saved by produceState(0L, id, ui.isPlaying) { value = Graph.audiobooks.getResumePosition(id) }
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Going back is clamped at zero, so a position of 12 000 ms seeks to 0.
            OutlinedButton(onClick = { PlayerManager.seekTo((ui.positionMs - 30_000).coerceAtLeast(0)) }) { Text("-30s") }
            OutlinedButton(onClick = { PlayerManager.seekTo(ui.positionMs + 30_000) }) { Text("+30s") }
        }
        // The resume line appears only when a positive position was read.
        if (saved > 0) Text("Resume point ${formatDurationMs(saved)}", style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun TrackInfo(ui: PlayerUiState) {
    // Without a current song, no track info is shown.
    val s = ui.currentSong ?: return
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text("Track info", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        // The year is appended in parentheses only when present.
        Text("Album: ${s.album}" + (s.year?.let { " ($it)" } ?: ""), style = MaterialTheme.typography.bodySmall)
        s.genre?.let { Text("Genre: $it", style = MaterialTheme.typography.bodySmall) }
        // The server may give the bit rate in bit/s or kbit/s.
        val kbps = s.bitRate?.let { if (it >= 10_000) it / 1000 else it }
        // A suffix of "flac" with 900 kbps reads "FLAC · 900 kbps". With neither value the joined
        // string is empty and becomes "Unknown format".
        Text(listOfNotNull(s.suffix?.uppercase(), kbps?.let { "$it kbps" }).joinToString(" · ").ifEmpty { "Unknown format" },
            style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun QueueHeader() {
    Text("Up next", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold,
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp))
}

/**
 * A stateless queue row in which the caller owns all drag state and passes the drag offset and
 * shift direction in. The row is a fixed 64 dp tall, which matches rowPx, so a shifted neighbour
 * moves by exactly one row.
 */
@Composable
fun NowPlayingQueueItem(
    index: Int,
    song: QueueEntry,
    isCurrent: Boolean,
    isDragging: Boolean,
    dragOffsetY: Float,
    isShifted: Boolean,
    shiftDir: Int,
    onDragStart: () -> Unit,
    onDragMove: (Float) -> Unit,
    onDragEnd: () -> Unit,
    onDragCancel: () -> Unit,
) {
    // This must stay equal to the row height set below, or shifted rows will not line up with
    // their new slots.
    val rowPx = with(LocalDensity.current) { 64.dp.toPx() }
    // pointerInput restarts only when index changes. These updated-state wrappers let its
    // long-lived gesture block call the latest callbacks instead of the ones captured when it
    // started.
    val start by rememberUpdatedState(onDragStart)
    val move by rememberUpdatedState(onDragMove)
    val end by rememberUpdatedState(onDragEnd)
    val cancel by rememberUpdatedState(onDragCancel)
    // The dragged row follows the finger's offset, shifted rows move one row in the direction of
    // shiftDir's sign, and all others sit at 0. At density 2, rowPx is 128, so shiftDir -1 gives
    // -128 px.
    val y = if (isDragging) dragOffsetY else if (isShifted) shiftDir * rowPx else 0f
    Row(
        Modifier.fillMaxWidth().height(64.dp)
            .offset { IntOffset(0, y.toInt()) }
            .background(if (isDragging) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.background.copy(alpha = 0f))
            .pointerInput(index) {
                // A drag begins only after a long press, so an ordinary tap still reaches
                // clickable and skips to this index.
                detectDragGesturesAfterLongPress(
                    onDragStart = { start() },
                    onDrag = { change, amount -> change.consume(); move(amount.y) },
                    onDragEnd = { end() },
                    onDragCancel = { cancel() },
                )
            }
            .clickable { PlayerManager.skipTo(index) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            val color = if (isCurrent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
            Text((if (isCurrent) "▶ " else "") + song.title, color = color, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(song.artist.orEmpty(), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
        }
        // Removal goes by position, not by song id.
        IconButton(onClick = { PlayerManager.removeAt(index) }) { Icon(Icons.Filled.Close, contentDescription = "Remove ${song.title}") }
    }
}

/** The song's lyrics; with timing, the line at the playback position stands out. */
@Composable
fun LyricsSection(song: Song, positionMs: Long) {
    // The lookup reruns whenever the song id changes. Until it returns, lyrics is null, so "No
    // lyrics" also shows during the lookup.
    val lyrics by produceState<LyricsData?>(null, song.id) { value = LyricsLookup.find(song) }
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text("Lyrics", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        val l = lyrics
        when {
            l == null -> Text("No lyrics", color = MaterialTheme.colorScheme.onSurfaceVariant)
            l.synced -> {
                // The last line whose time has passed is highlighted. For lines at 0, 5 000 and 9
                // 000 ms and a position of 7 000, index 1 is chosen; before the first timestamp
                // the result is -1 and no line stands out.
                val current = l.lines.indexOfLast { it.timeMs <= positionMs }
                l.lines.forEachIndexed { i, line ->
                    if (i == current) Text(line.text, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                    else Text(line.text, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            else -> Text(l.plainText.orEmpty())
        }
    }
}
