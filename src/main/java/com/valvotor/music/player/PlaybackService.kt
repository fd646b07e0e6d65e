/*
 * The playback service: one ExoPlayer in a media3 session, which PlayerManager's controller
 * drives. Items that arrive without a URI get it back from their request metadata.
 */
package com.valvotor.music.player

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

/**
 * The service owns the ExoPlayer and its MediaSession. PlayerManager reaches it through a
 * SessionToken naming this class, and onGetSession hands every controller the same session.
 */
class PlaybackService : MediaSessionService() {
    private var session: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        // Passing true with the audio attributes lets the player manage audio focus itself. The
        // noisy flag pauses playback when headphones are unplugged.
        val p = ExoPlayer.Builder(this)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(), true)
            .setHandleAudioBecomingNoisy(true)
            .build()
        player = p
        session = MediaSession.Builder(this, p).setCallback(object : MediaSession.Callback {
            // In media3, items sent from a controller arrive without their local configuration, so
            // the URI is lost. PlayerManager.itemFor also puts the URI into
            // requestMetadata.mediaUri, which survives the trip, and this callback copies it back.
            // Items that already have a URI, or that have no mediaUri, pass through unchanged.
            override fun onAddMediaItems(s: MediaSession, c: MediaSession.ControllerInfo, items: MutableList<MediaItem>):
                ListenableFuture<MutableList<MediaItem>> = Futures.immediateFuture(items.map { item ->
                    if (item.localConfiguration == null && item.requestMetadata.mediaUri != null)
                        item.buildUpon().setUri(item.requestMetadata.mediaUri).build() else item
                }.toMutableList())
        }).build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = session

    override fun onDestroy() {
        // The player is released before the session that wraps it. The companion's player is then
        // cleared so the equalizer code stops finding a dead audio session.
        session?.run { player.release(); release() }
        session = null
        player = null
        super.onDestroy()
    }

    companion object {
        /** The service's player, for its audio session (the equalizer). */
        @Volatile var player: ExoPlayer? = null
            /**
             * Only the service assigns it, in onCreate and onDestroy.
             */
            private set
    }
}
