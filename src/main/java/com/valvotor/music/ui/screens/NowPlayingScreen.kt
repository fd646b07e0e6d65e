/*
 * Shows the current track full-screen over a blurred-looking artwork backdrop, with a queue list
 * below that supports long-press drag reordering. The whole screen moves vertically by dragPx
 * through a graphics layer: it slides in from below on entry and can be dragged down by the
 * handle, top bar or header. A drag gesture writes dragPx live, then bumps settleTick on release,
 * which makes an effect either finish the dismissal or spring back. Queue reordering keeps its own
 * drag state, and the target slot is derived from it on every recomposition. While shown, the
 * window may be kept awake depending on a setting.
 */
package com.valvotor.music.ui.screens

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.QueueMusic
import androidx.compose.material.icons.filled.Speaker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.lorvatro.music.Graph
import com.valvotor.music.player.PlayerManager
import com.valvotor.music.ui.rememberIsDownloaded
import com.lorvatro.music.ui.vm.PlayerViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NowPlayingScreen(nav: NavController) {
    val vm: PlayerViewModel = viewModel()
    val ui by vm.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // Slider position shown while the user scrubs, passed down to the default header; null means
    // the header shows real playback progress.
    var sliderOverride by remember { mutableStateOf<Float?>(null) }
    // Keyed on songId, so the heart resets to the new track's starred state whenever the song
    // changes, but local toggles survive other recompositions.
    var favorite by remember(ui.songId) { mutableStateOf(ui.currentSong?.starred != null) }

    // With no current song the lookup runs against an empty id.
    val isDownloaded = rememberIsDownloaded(ui.songId ?: "")

    // --- Drag-to-dismiss collapse ---
    val density = androidx.compose.ui.platform.LocalDensity.current
    val config = androidx.compose.ui.platform.LocalConfiguration.current
    val screenHpx = with(density) { config.screenHeightDp.dp.toPx() }
    // Starts at the full screen height so the first frame is entirely below the screen, ready for
    // the entry slide. It is keyed on the height, so a configuration change that alters it resets
    // the offset to off-screen.
    val dragPx = remember(screenHpx) { androidx.compose.runtime.mutableFloatStateOf(screenHpx) }
    val dragActive = remember { mutableStateOf(false) }
    // Counter incremented at the end of every collapse gesture; it keys the settle effect so it
    // reruns after each release, even when dragActive ends up with the same value as before.
    val settleTick = remember { mutableIntStateOf(0) }
    // Pixel offset at release at or beyond which the screen is dismissed instead of springing
    // back.
    val dismissThresholdPx = 180f
    // The Minimise button's slide, cancelled when the screen is grabbed again.
    val dismissJob = remember { mutableStateOf<kotlinx.coroutines.Job?>(null) }
    val haptic = androidx.compose.ui.platform.LocalHapticFeedback.current

    // --- Queue drag-reorder ---
    val dragFrom = remember { androidx.compose.runtime.mutableIntStateOf(-1) }
    val dragOffsetY = remember { androidx.compose.runtime.mutableFloatStateOf(0f) }
    val rowHpx = with(density) { 64.dp.toPx() }
    val queueSize = ui.queue.size
    // Maps the dragged row's pixel offset to a drop index. For example, with rowHpx 128, dragFrom
    // 2 and offset 300, 300/128 rounds to 2, giving target 4, then clamped to the last index. It
    // is -1 when no drag is active or the queue is empty.
    val dragTo = if (dragFrom.intValue < 0 || queueSize <= 0) -1
    else (dragFrom.intValue + (dragOffsetY.floatValue / rowHpx).roundToInt())
        .coerceIn(0, queueSize - 1)

    // Read once for the life of this screen, so a layout change in settings only shows up the next
    // time the screen is opened.
    val playerLayout = remember { Graph.settings.playerLayout }

    // Slides the screen down off-screen, then leaves it.
    fun dismiss() {
        // animate suspends until the slide finishes, so the back stack is popped only after the
        // screen is fully off-screen.
        dismissJob.value = scope.launch {
            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            animate(
                dragPx.floatValue,
                screenHpx,
                animationSpec = tween(240, easing = androidx.compose.animation.core.FastOutSlowInEasing),
            ) { v, _ ->
                dragPx.floatValue = v
            }
            nav.popBackStack()
        }
    }

    LaunchedEffect(settleTick.intValue, dragActive.value) {
        // The tick guard skips the initial composition; the effect acts only once a gesture has
        // ended. The work runs in the effect's own scope, so a new grab, which sets dragActive,
        // cancels a dismiss or spring-back still running, as it does the Minimise button's slide.
        if (dragActive.value) dismissJob.value?.cancel()
        if (!dragActive.value && settleTick.intValue > 0) {
            // Dismiss and spring-back both start from the current offset, so a release at 90
            // px animates 90 to 0 over 220 ms, while a release at 200 px slides on to the
            // screen height and pops.
            if (dragPx.floatValue >= dismissThresholdPx) {
                haptic.performHapticFeedback(androidx.compose.ui.hapticfeedback.HapticFeedbackType.TextHandleMove)
                animate(dragPx.floatValue, screenHpx,
                    animationSpec = tween(240, easing = androidx.compose.animation.core.FastOutSlowInEasing)) { v, _ -> dragPx.floatValue = v }
                nav.popBackStack()
            } else {
                animate(dragPx.floatValue, 0f,
                    animationSpec = tween(220, easing = androidx.compose.animation.core.FastOutSlowInEasing)) { v, _ -> dragPx.floatValue = v }
            }
        }
    }

    LaunchedEffect(Unit) {
        // Entry slide from the initial off-screen offset up to 0 over 320 ms.
        animate(dragPx.floatValue, 0f,
            animationSpec = tween(320, easing = androidx.compose.animation.core.FastOutSlowInEasing)) { v, _ -> dragPx.floatValue = v }
    }

    val ctx = androidx.compose.ui.platform.LocalContext.current
    val view = androidx.compose.ui.platform.LocalView.current
    androidx.compose.runtime.DisposableEffect(Unit) {
        // When hosted in a dialog, the dim behind it is removed so only this screen's own
        // background is visible.
        val dialogWindow = (view.parent as? androidx.compose.ui.window.DialogWindowProvider)?.window
        dialogWindow?.let {
            it.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setDimAmount(0f)
        }
        val targetWindow = dialogWindow ?: (ctx as? android.app.Activity)?.window
        // If the setting cannot be read, it falls back to "never", which adds no flag. "playing"
        // is treated the same as "always" here.
        val mode = try { Graph.settings.preventScreenLock } catch (_: Exception) { "never" }
        if ((mode == "always" || mode == "playing") && targetWindow != null) {
            targetWindow.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // Clears the keep-awake flag only under the same mode check that added it.
        onDispose {
            if (mode == "always" || mode == "playing") {
                targetWindow?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }


    // Applying the offset as a translation in the graphics layer moves the whole screen without
    // re-measuring or re-laying out its content.
    val collapseModifier = Modifier
        .fillMaxSize()
        .graphicsLayer { translationY = dragPx.floatValue }

    Box(modifier = collapseModifier) {
        val bg = MaterialTheme.colorScheme.background
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(bg),
        )

        // The backdrop fades between artworks whenever the URL changes.
        Crossfade(
            targetState = ui.artworkUrl,
            label = "artwork-background",
        ) { url ->
            com.valvotor.music.ui.AsyncArtwork(
                artworkUrl = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }

        // Scrim drawn over the artwork: 45% background at the top, 80% at mid-height and opaque at
        // the bottom, so the queue sits on a solid background.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to bg.copy(alpha = 0.45f),
                        0.5f to bg.copy(alpha = 0.80f),
                        1f to bg,
                    )
                )
        )

        androidx.compose.material3.Scaffold(
            containerColor = androidx.compose.ui.graphics.Color.Transparent,
            topBar = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Grab-handle strip; it, the top bar and the header all take the same collapse
                    // gesture, while the queue rows do not.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .collapseDrag(dragPx, dragActive, settleTick)
                            .padding(top = 8.dp, bottom = 4.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Box(
                            modifier = Modifier
                                .width(40.dp)
                                .height(4.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)),
                        )
                    }
                    TopAppBar(
                        title = {},
                        modifier = Modifier.collapseDrag(dragPx, dragActive, settleTick),
                        navigationIcon = {
                            IconButton(onClick = { dismiss() }) {
                                Icon(
                                    Icons.Filled.KeyboardArrowDown,
                                    contentDescription = "Minimise",
                                )
                            }
                        },
                        actions = {
                            SpeakerButton(nav = nav)
                            IconButton(onClick = { nav.navigate("queue") }) {
                                Icon(Icons.Filled.QueueMusic, contentDescription = "Queue")
                            }
                        },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = androidx.compose.ui.graphics.Color.Transparent,
                        ),
                    )
                }
            },
        ) { padding ->
            if (ui.title.isEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("Nothing playing", style = MaterialTheme.typography.headlineSmall)
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "Pick something from your library and it will show up here.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                return@Scaffold
            }
            val listState = androidx.compose.foundation.lazy.rememberLazyListState()
            // Recomputed only when the song id changes.
            val isAudiobook = remember(ui.songId) {
                PlayerManager.isCurrentAudiobook()
            }

            androidx.compose.foundation.lazy.LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 24.dp),
                state = listState,
                horizontalAlignment = Alignment.CenterHorizontally,
                userScrollEnabled = dragFrom.intValue < 0,
            ) {
                item {
                    val headerModifier = Modifier.collapseDrag(dragPx, dragActive, settleTick)
                    // Unknown or default values fall back to the standard header, which is the
                    // only layout given scrub and download state.
                    when (playerLayout) {
                        "y2k" -> com.valvotor.music.ui.screens.nowplaying.Y2KPlayerLayout(ui = ui, vm = vm, modifier = headerModifier, favorite = favorite, onFavoriteChange = { favorite = it })
                        "1990s" -> com.valvotor.music.ui.screens.nowplaying.NineteenNineties(ui = ui, vm = vm, modifier = headerModifier, favorite = favorite, onFavoriteChange = { favorite = it })
                        else -> NowPlayingHeader(ui = ui, vm = vm, modifier = headerModifier, scope = scope, haptic = haptic, favorite = favorite, onFavoriteChange = { favorite = it }, sliderOverride = sliderOverride, onSliderOverrideChange = { sliderOverride = it }, isDownloaded = isDownloaded)
                    }
                }
                if (ui.currentSong != null && isAudiobook) {
                    item { AudiobookControls(ui = ui) }
                }
                if (ui.currentSong != null) {
                    item { TrackInfo(ui = ui) }
                }
                if (ui.currentSong != null) item { NowPlayingLyricsItem(rememberUpdatedState(ui))(this) }
                if (ui.queue.isNotEmpty()) {
                    item { QueueHeader() }
                    itemsIndexed(ui.queue) { idx, song ->
                        val from = dragFrom.intValue
                        val isDragging = from == idx
                        // Rows between the dragged row and its drop target move one slot towards the gap.
                        val shiftDir = when {
                            from < 0 || isDragging -> 0
                            idx in (from + 1)..dragTo -> -1
                            idx in dragTo until from -> 1
                            else -> 0
                        }
                        NowPlayingQueueItem(
                            index = idx,
                            song = song,
                            isCurrent = song.id == ui.songId,
                            isDragging = isDragging,
                            dragOffsetY = if (isDragging) dragOffsetY.floatValue else 0f,
                            isShifted = shiftDir != 0,
                            shiftDir = shiftDir,
                            onDragStart = {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                dragFrom.intValue = idx
                                dragOffsetY.floatValue = 0f
                            },
                            onDragMove = { dy ->
                                dragOffsetY.floatValue = (dragOffsetY.floatValue + dy)
                                    .coerceIn(-idx * rowHpx, (queueSize - 1 - idx) * rowHpx)
                            },
                            onDragEnd = {
                                dragFrom.intValue = -1
                                dragOffsetY.floatValue = 0f
                                if (dragTo >= 0 && dragTo != idx) PlayerManager.moveQueueItem(idx, dragTo)
                            },
                            onDragCancel = {
                                dragFrom.intValue = -1
                                dragOffsetY.floatValue = 0f
                            },
                        )
                    }
                    item { Spacer(Modifier.height(24.dp)) }
                }
            }
        }
    }
}

/**
 * Tracks one pointer per gesture and writes its accumulated downward travel into dragPx, starting
 * from the current offset so grabbing mid-animation continues from there. Below maxPx motion
 * both ways counts, kept between 0 and maxPx: 790 plus 20 gives 800, and 200 minus 30 gives
 * 170. Once at maxPx, upward motion is applied: 800 minus 30 gives 770. Every movement is
 * consumed, whether it counts or not. requireUnconsumed = false lets the gesture start even when a
 * child has already consumed the press.
 */
private fun Modifier.collapseDrag(
    dragPx: androidx.compose.runtime.MutableFloatState,
    dragActive: androidx.compose.runtime.MutableState<Boolean>,
    settleTick: androidx.compose.runtime.MutableIntState,
    maxPx: Float = 800f,
): Modifier = this.pointerInput(dragPx, dragActive, settleTick) {
    awaitEachGesture {
        val first = awaitFirstDown(requireUnconsumed = false)
        dragActive.value = true
        var accum = dragPx.floatValue
        var lastY = first.position.y
        while (true) {
            val event = awaitPointerEvent()
            // The gesture ends when the original pointer disappears or is lifted.
            val ptr = event.changes.firstOrNull { it.id == first.id } ?: break
            if (!ptr.pressed) break
            val dy = ptr.position.y - lastY
            lastY = ptr.position.y
            if (dy != 0f) {
                accum = if (accum < maxPx)
                    (accum + dy).coerceIn(0f, maxPx)
                else
                    (accum + dy).coerceAtLeast(0f)
                dragPx.floatValue = accum
                ptr.consume()
            }
        }
        // Signals release; the tick bump reruns the settle effect in the screen.
        dragActive.value = false
        settleTick.intValue = settleTick.intValue + 1
    }
}

@Composable
private fun SpeakerButton(nav: NavController) {
    // The icon is tinted primary only while casting.
    val castState by com.valvotor.music.cast.CastManager.state.collectAsState()
    val isConnected = castState is com.valvotor.music.cast.CastState.Casting
    // Pops this screen before navigating, so the speaker settings replace it on the back stack.
    IconButton(onClick = {
        nav.popBackStack()
        nav.navigate("settings/speakers")
    }) {
        Icon(
            androidx.compose.material.icons.Icons.Filled.Speaker,
            contentDescription = "Speakers",
            tint = if (isConnected) MaterialTheme.colorScheme.primary
                   else MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
