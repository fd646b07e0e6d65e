/*
 * The app's one player: a MediaController connected to PlaybackService, with the queue's songs
 * kept in step with the controller's items. Every screen plays through it; the pieces beside this
 * file do the queue edits, sleep timer and audiobook bookkeeping.
 */
package com.valvotor.music.player

import android.content.ComponentName
import android.content.Context
import android.media.audiofx.Equalizer
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.lorvatro.music.data.DownloadRepository
import com.valvotor.music.audiobook.AudiobookManager
import com.valvotor.music.data.SongMeta
import com.valvotor.music.network.Song
import com.valvotor.music.ui.screens.QueueCandidate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Its state is written through the internal mutable flows and read by screens through the
 * read-only StateFlows. Every controller call checks _controller first, so each action is a no-op
 * until connect has finished.
 */
object PlayerManager {
    internal val _controller = MutableStateFlow<MediaController?>(null)
    val controller: StateFlow<MediaController?> = _controller
    internal val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying
    internal val _currentSongId = MutableStateFlow<String?>(null)
    val currentSongId: StateFlow<String?> = _currentSongId
    internal val _queueSongs = MutableStateFlow<List<Song>>(emptyList())
    val queueSongs: StateFlow<List<Song>> = _queueSongs
    /** Wall-clock time at which the sleep timer pauses, or null. */
    internal val _sleepEndsAt = MutableStateFlow<Long?>(null)
    val sleepEndsAt: StateFlow<Long?> = _sleepEndsAt
    /** Minutes the timer was set for; END_OF_SONG for the end of the current song. */
    internal val _sleepMinutes = MutableStateFlow<Int?>(null)
    val sleepMinutes: StateFlow<Int?> = _sleepMinutes
    /**
     * This value in sleepMinutes marks a timer that ends with the current song instead of after a
     * number of minutes.
     */
    const val END_OF_SONG = -1

    /**
     * The scope runs on the main dispatcher, where the MediaController is used. SupervisorJob
     * keeps one failing child, such as an audiobook save, from cancelling the others.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Holds the song and position of the last audiobook pause. handleAudiobookTransition uses them
     * only when they belong to the song being left.
     */
    internal var lastAudiobookSongId: String? = null
    internal var lastAudiobookPosMs: Long = 0L
    /**
     * The source label that playSongs last received. It is stored with each play recorded in the
     * stats.
     */
    private var source = "library"
    private var pollJob: Job? = null
    private var sleepJobs: List<Job> = emptyList()
    private var equalizer: Equalizer? = null

    /** Connects the controller to the playback service; the app calls it at start. */
    fun connect(context: Context) {
        // A second call after connecting returns at once.
        if (_controller.value != null) return
        val app = context.applicationContext
        val future = MediaController.Builder(app, SessionToken(app, ComponentName(app, PlaybackService::class.java))).buildAsync()
        // The listener runs on the main executor after the future completes, so get() does not
        // block there.
        future.addListener({
            val c = future.get()
            c.addListener(AudiobookPlaybackListener())
            c.addListener(statsListener)
            _controller.value = c
        }, ContextCompat.getMainExecutor(app))
    }

    /** Records each song that starts, and keeps an audiobook's place when it pauses (not when it stops to load). */
    private val statsListener = object : Player.Listener {
        // The item argument is ignored, and the song is looked up through currentSong. A failing
        // stats write is swallowed so that playback carries on.
        override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
            val song = currentSong() ?: return
            try { Graph.stats.record(SongMeta.of(song), source) } catch (_: Exception) {}
        }

        override fun onIsPlayingChanged(playing: Boolean) {
            val c = _controller.value ?: return
            val song = currentSong() ?: return
            // A position is saved only for an audiobook that the user paused. While buffering,
            // playWhenReady stays true, and at the end the state is STATE_ENDED, so both of those
            // cases return early.
            if (playing || c.playWhenReady || c.playbackState == Player.STATE_ENDED || !AudiobookManager.isAudiobook(song)) return
            val pos = c.currentPosition
            lastAudiobookSongId = song.id
            lastAudiobookPosMs = pos
            scope.launch { saveAudiobookResume(song, pos) }
        }
    }

    /**
     * Returns -1 when there is no controller.
     */
    fun queueIndexOfCurrent(): Int = _controller.value?.currentMediaItemIndex ?: -1

    fun currentSong(): Song? {
        val id = _currentSongId.value ?: return null
        val songs = _queueSongs.value
        // The entry at the controller's index is preferred when its id matches, which picks the
        // right copy when a song is queued twice. Otherwise the first entry with the id is used.
        return songs.getOrNull(queueIndexOfCurrent())?.takeIf { it.id == id } ?: songs.firstOrNull { it.id == id }
    }

    fun isCurrentAudiobook(): Boolean = currentSong()?.let { AudiobookManager.isAudiobook(it) } ?: false

    fun mediaItemFor(song: Song): MediaItem = itemFor(song, Graph.downloads)

    /** The stored file when the song is downloaded, else the server's stream. */
    private fun itemFor(song: Song, downloads: DownloadRepository): MediaItem {
        // A downloaded file wins. Without one the song streams from the server, and with no client
        // the URI is built from an empty string.
        val uri = downloads.fileFor(song.id)?.let { Uri.fromFile(it) }
            ?: Uri.parse(Session.client?.streamUrl(song.id).orEmpty())
        val meta = MediaMetadata.Builder()
            .setTitle(song.title).setArtist(song.artist).setAlbumTitle(song.album)
            .setArtworkUri(Session.client?.coverArtUrl(song.coverArt, 600)?.let { Uri.parse(it) })
            .build()
        // The URI is also put into request metadata so PlaybackService can restore it after the
        // controller strips it.
        return MediaItem.Builder().setMediaId(song.id).setUri(uri).setMediaMetadata(meta)
            .setRequestMetadata(MediaItem.RequestMetadata.Builder().setMediaUri(uri).build())
            .build()
    }

    /** Replaces the queue with [songs] and plays from [index]. */
    fun playSongs(songs: List<Song>, index: Int, downloads: DownloadRepository, startMs: Long = 0L, source: String = "library") {
        val c = _controller.value ?: return
        if (songs.isEmpty()) return
        this.source = source
        _queueSongs.value = songs
        // _queueSongs is set before the items go to the controller, so the two lists line up index
        // for index.
        playSongs(c, songs.map { itemFor(it, downloads) }, index, startMs)
    }

    /** Plays cached stats entries (home rails) as a queue. */
    fun playQueue(candidates: List<QueueCandidate>, index: Int, source: String) {
        // The when is exhaustive because QueueCandidate is sealed and has a single subclass.
        val songs = candidates.map { when (it) { is QueueCandidate.Cached -> it.meta.toSong() } }
        playSongs(songs, index, Graph.downloads, source = source)
    }

    fun playUrl(url: String) {
        val c = _controller.value ?: return
        // The queue is emptied so that currentSong and upcoming find no Song for a bare URL.
        _queueSongs.value = emptyList()
        playUrl(c, MediaItem.fromUri(url))
    }

    fun addToQueue(song: Song) { _controller.value?.let { addToQueue(it, song, mediaItemFor(song)) } }
    fun playNextInQueue(song: Song) { _controller.value?.let { playNextInQueue(it, song, mediaItemFor(song)) } }
    fun reorderUpcoming(ids: List<String>) { _controller.value?.let { reorderUpcoming(it, ids) } }
    fun moveQueueItem(from: Int, to: Int) { _controller.value?.let { moveQueueItem(it, from, to) } }

    fun seekTo(ms: Long) { _controller.value?.seekTo(ms) }
    fun next() { _controller.value?.seekToNext() }
    fun previous() { _controller.value?.seekToPrevious() }

    fun togglePlayPause() {
        val c = _controller.value ?: return
        // When resuming, an idle player (nothing prepared) is prepared first, and an ended one is
        // moved back to the default position, so play() has something to play.
        if (c.isPlaying) { c.pause(); return }
        if (c.playbackState == Player.STATE_IDLE) c.prepare()
        if (c.playbackState == Player.STATE_ENDED) c.seekToDefaultPosition()
        c.play()
    }

    fun toggleShuffle() { _controller.value?.let { it.shuffleModeEnabled = !it.shuffleModeEnabled } }

    /** Off, all, one, off. */
    fun cycleRepeat() {
        val c = _controller.value ?: return
        // Any mode other than OFF or ALL, including ONE, goes back to OFF.
        c.repeatMode = when (c.repeatMode) {
            Player.REPEAT_MODE_OFF -> Player.REPEAT_MODE_ALL
            Player.REPEAT_MODE_ALL -> Player.REPEAT_MODE_ONE
            else -> Player.REPEAT_MODE_OFF
        }
    }

    fun skipTo(index: Int) {
        val c = _controller.value ?: return
        if (index !in 0 until c.mediaItemCount) return
        c.seekTo(index, 0L)
        c.play()
    }

    fun removeAt(index: Int) {
        val c = _controller.value ?: return
        if (index !in 0 until c.mediaItemCount) return
        c.removeMediaItem(index)
        // The queue is kept index-aligned with the controller's items. The indices check covers a
        // queue shorter than the controller's items, as after playUrl.
        _queueSongs.value = _queueSongs.value.toMutableList().apply { if (index in indices) removeAt(index) }
    }

    /** Saves the old audiobook's place and seeks the new one to its own. */
    fun handleAudiobookTransition(oldId: String?, newId: String?) {
        // Any position polling for the previous audiobook is cancelled before new work starts.
        pollJob?.cancel()
        pollJob = null
        val c = _controller.value
        // The last pause position is used only when it was recorded for the song being left, and
        // is null otherwise.
        val oldPos = lastAudiobookPosMs.takeIf { oldId != null && lastAudiobookSongId == oldId }
        // The new song and the controller are captured now, before the launched coroutine runs.
        val new = currentSong()?.takeIf { it.id == newId && AudiobookManager.isAudiobook(it) }
        scope.launch {
            if (oldId != null && oldPos != null) saveOldSongPosition(Graph.audiobooks, Song(oldId), oldPos)
            if (new != null) restoreResumePosition(Graph.audiobooks, new, c)
        }
        if (new != null) pollJob = scope.launch { pollAudiobookPosition() }
    }

    /** Pauses after [minutes]; null cancels the timer. */
    fun setSleepTimer(minutes: Int?) {
        sleepJobs.forEach { it.cancel() }
        sleepJobs = emptyList()
        _sleepMinutes.value = minutes
        // For example, 30 minutes set at wall time T gives T + 1_800_000 ms.
        _sleepEndsAt.value = minutes?.let { System.currentTimeMillis() + it * 60_000L }
        if (minutes != null) sleepJobs = listOf(scope.launch { sleepTimerMinutes(minutes) })
    }

    /** Pauses when the current song ends. */
    fun sleepAtEndOfSong() {
        val c = _controller.value ?: return
        // Cancels any running timer and clears both flows before they are set again below.
        setSleepTimer(null)
        // For example, with a duration of 200_000 ms and a position of 150_000 ms, left is 50_000
        // ms. A negative difference becomes 0.
        val left = (c.duration - c.currentPosition).coerceAtLeast(0L)
        _sleepMinutes.value = END_OF_SONG
        _sleepEndsAt.value = System.currentTimeMillis() + left
        // One job pauses playback and the other clears the timer state. Both wait for the same
        // left, and setSleepTimer cancels both.
        sleepJobs = listOf(scope.launch { pauseAfter(left) }, scope.launch { clearSleepAfter(left) })
    }

    /** The presets that the player's audio session offers. */
    fun eqPresets(): List<String> = try {
        // Preset names are read by index from 0 to numberOfPresets - 1. Any failure of the
        // audio-effect API gives an empty list.
        equalizerFor()?.let { eq -> (0 until eq.numberOfPresets).map { eq.getPresetName(it.toShort()) } }.orEmpty()
    } catch (_: Exception) { emptyList() }

    private fun equalizerFor(): Equalizer? {
        val session = PlaybackService.player?.audioSessionId ?: return null
        // The Equalizer is created once, at priority 0, on the service player's audio session and
        // cached after that. It is null while the service has no player.
        return equalizer ?: Equalizer(0, session).also { equalizer = it }
    }

    /** Applies the preset chosen in settings; "Off" turns the equalizer off. */
    fun applyEqSettings() {
        try {
            val eq = equalizerFor() ?: return
            val preset = Graph.settings.eqPreset
            // Looks for a preset whose name equals the stored setting. "Off", or any name the
            // device does not offer, gives null and disables the equalizer.
            val idx = (0 until eq.numberOfPresets).firstOrNull { eq.getPresetName(it.toShort()) == preset }
            if (idx == null) { eq.enabled = false; return }
            eq.usePreset(idx.toShort())
            eq.enabled = true
        } catch (_: Exception) {}
    }
}
