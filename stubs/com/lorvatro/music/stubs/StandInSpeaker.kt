/*
 * STAND-IN: a network speaker, which can't be had here. One remote-playback route that
 * MediaRouter lists like a cast speaker; it records each request it gets and, when told to play
 * a URL, fetches it as a real speaker would. The run harness adds it to the device's MediaRouter.
 */
package com.lorvatro.music.stubs

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaItemStatus
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue

class StandInSpeaker(context: Context, val name: String = "Kitchen speaker") : MediaRouteProvider(context) {
    /** Each control request's action, in order. */
    val requests = mutableListOf<String>()
    /** The URLs it was told to play. */
    val played = mutableListOf<String>()
    /** What each fetch of a played URL gave: "HTTP 200 audio/mpeg N bytes" or "failed: ...". */
    val fetched = LinkedBlockingQueue<String>()

    init {
        val play = IntentFilter().apply {
            addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            addAction(MediaControlIntent.ACTION_PLAY)
            addDataScheme("http"); addDataScheme("https")
            addDataType("audio/*")
        }
        // RemotePlaybackClient asks for these besides PLAY.
        val control = IntentFilter().apply {
            addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            listOf(MediaControlIntent.ACTION_PAUSE, MediaControlIntent.ACTION_RESUME, MediaControlIntent.ACTION_STOP,
                MediaControlIntent.ACTION_SEEK, MediaControlIntent.ACTION_GET_STATUS).forEach(::addAction)
        }
        descriptor = MediaRouteProviderDescriptor.Builder().addRoute(
            MediaRouteDescriptor.Builder("standin-speaker", name)
                .setDescription("Stand-in speaker")
                .addControlFilter(play).addControlFilter(control)
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_SPEAKER)
                .build()
        ).build()
    }

    override fun onCreateRouteController(routeId: String): RouteController = object : RouteController() {
        override fun onControlRequest(intent: Intent, callback: MediaRouter.ControlRequestCallback?): Boolean {
            requests += intent.action.orEmpty()
            if (intent.action != MediaControlIntent.ACTION_PLAY) { callback?.onResult(Bundle()); return true }
            val url = intent.dataString.orEmpty()
            played += url
            Thread {
                fetched += try {
                    (URL(url).openConnection() as HttpURLConnection).run {
                        connectTimeout = 3000; readTimeout = 5000
                        "HTTP $responseCode $contentType ${inputStream.use { it.readBytes().size }} bytes"
                    }
                } catch (e: Exception) { "failed: $e" }
            }.start()
            callback?.onResult(Bundle().apply {
                putString(MediaControlIntent.EXTRA_SESSION_ID, "session-1")
                putString(MediaControlIntent.EXTRA_ITEM_ID, "item-${played.size}")
                putBundle(MediaControlIntent.EXTRA_ITEM_STATUS,
                    MediaItemStatus.Builder(MediaItemStatus.PLAYBACK_STATE_PLAYING).setTimestamp(SystemClock.elapsedRealtime()).build().asBundle())
            })
            return true
        }
    }
}
