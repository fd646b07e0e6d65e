/*
 * Cast speakers on the network, found and driven through androidx.mediarouter: the speakers
 * screen lists them; selecting one hands it the current song's stream and pauses the phone.
 */
package com.valvotor.music.cast

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaItemStatus
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaSessionStatus
import androidx.mediarouter.media.RemotePlaybackClient
import com.lorvatro.music.Session
import com.valvotor.music.player.PlayerManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

sealed interface CastState {
    data object Idle : CastState
    /** Connected to [speaker]; [url] is what it was last told to play. */
    data class Casting(val speaker: String, val url: String? = null) : CastState
}

/**
 * This is a process-wide singleton; startDiscovery must run first, because it sets the router and
 * the context that the callback and the speaker list use, and until then speakers stays empty.
 */
object CastManager {
    private val _state = MutableStateFlow<CastState>(CastState.Idle)
    val state: StateFlow<CastState> = _state
    private val _speakers = MutableStateFlow<List<MediaRouter.RouteInfo>>(emptyList())
    val speakers: StateFlow<List<MediaRouter.RouteInfo>> = _speakers
    private val selector = MediaRouteSelector.Builder().addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build()
    private var router: MediaRouter? = null
    private var context: Context? = null
    /**
     * The client is set only while a route with remote playback is selected, and it is released on
     * unselect.
     */
    private var client: RemotePlaybackClient? = null

    private val callback = object : MediaRouter.Callback() {
        override fun onRouteAdded(r: MediaRouter, route: MediaRouter.RouteInfo) = refresh()
        override fun onRouteChanged(r: MediaRouter, route: MediaRouter.RouteInfo) = refresh()
        override fun onRouteRemoved(r: MediaRouter, route: MediaRouter.RouteInfo) = refresh()
        override fun onRouteSelected(r: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            // Routes without remote playback are ignored, so the state never moves to Casting for
            // them.
            if (!route.matchesSelector(selector)) return
            // context is non-null here, because this callback is only registered by startDiscovery
            // after context is set.
            client = RemotePlaybackClient(context!!, route)
            _state.value = CastState.Casting(route.name)
            // Casting starts with url null; the url is filled in once the speaker accepts the play
            // request.
            castCurrentSong()
        }
        override fun onRouteUnselected(r: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            // An unselect for any reason releases the client and returns the state to Idle; the
            // phone's player is not resumed here.
            client?.release()
            client = null
            _state.value = CastState.Idle
        }
    }

    fun startDiscovery(ctx: Context) {
        context = ctx.applicationContext
        router = MediaRouter.getInstance(ctx.applicationContext).also {
            it.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
        }
        refresh()
    }

    /**
     * This removes only the callback; the state, the client and the last speaker list stay as they
     * were.
     */
    fun stopDiscovery() { router?.removeCallback(callback) }

    private fun refresh() {
        // The phone's default route and disabled routes are left out, so only usable remote
        // speakers are listed.
        _speakers.value = router?.routes.orEmpty().filter { !it.isDefault && it.isEnabled && it.matchesSelector(selector) }
    }

    /** Connects to the speaker, or disconnects when it is the one in use. */
    fun toggle(route: MediaRouter.RouteInfo) {
        // The router does the selecting; the state changes only when the callback reports the
        // selection.
        if (route.isSelected) router?.unselect(MediaRouter.UNSELECT_REASON_STOPPED) else route.select()
    }

    /** Hands the current song's stream to the speaker and pauses the phone's player. */
    fun castCurrentSong() {
        // Nothing happens unless a speaker is connected, a song is current and a session client
        // exists.
        val c = client ?: return
        val song = PlayerManager.currentSong() ?: return
        val url = Session.client?.streamUrl(song.id) ?: return
        // The speaker starts at the phone's current position, or at 0 when there is no controller.
        val position = PlayerManager.controller.value?.currentPosition ?: 0L
        // The content type falls back to "audio/mpeg" when the song has none.
        c.play(Uri.parse(url), song.contentType ?: "audio/mpeg", null, position, null, object : RemotePlaybackClient.ItemActionCallback() {
            override fun onResult(data: Bundle, sessionId: String, sessionStatus: MediaSessionStatus?, itemId: String, itemStatus: MediaItemStatus) {
                (_state.value as? CastState.Casting)?.let { _state.value = it.copy(url = url) }
                // The phone pauses only after the speaker reports success for the play request.
                PlayerManager.controller.value?.pause()
            }
        })
    }
}
