/*
 * The run harness's device: what a phone would do for the app under Robolectric. It binds the
 * playback service, lets time pass for the app, its player and its network, gives a Wi-Fi
 * address, offers a stand-in speaker, and forgets the process between runs. Every job still
 * runs through the app's own code.
 */
package com.lorvatro.music.harness

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.MainTestClock
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.session.MediaSessionService
import androidx.mediarouter.media.MediaRouter
import androidx.test.core.app.ApplicationProvider
import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.lorvatro.music.data.ServerConfig
import com.lorvatro.music.stubs.StandInSpeaker
import com.valvotor.music.cast.CastManager
import com.valvotor.music.cast.CastState
import com.valvotor.music.party.PartySession
import com.valvotor.music.player.PlaybackService
import com.valvotor.music.player.PlayerManager
import java.net.InetAddress
import java.time.Duration
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWifiInfo

object Device {
    val port: Int get() = System.getProperty("supy.port", "4041").toInt()
    val serverUrl: String get() = "http://127.0.0.1:$port"
    val config: ServerConfig get() = ServerConfig(serverUrl, "alice", "secret1")
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** What the system does for bindService: create the service and hand out its binder. */
    private var service: ServiceController<PlaybackService>? = null

    fun bindPlaybackService() {
        MediaCodecUtil.clearDecoderInfoCache()
        val component = ComponentName(app, PlaybackService::class.java)
        val service = Robolectric.buildService(PlaybackService::class.java).create().also { this.service = it }.get()
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
    }

    /** A Wi-Fi connection whose address is this machine's loopback. */
    fun giveWifi() {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(app.getSystemService(WifiManager::class.java)!!).setConnectionInfo(info)
    }

    /** A speaker on the network: the stand-in, added to the device's MediaRouter. */
    fun offerSpeaker(): StandInSpeaker = StandInSpeaker(app).also { MediaRouter.getInstance(app).addProvider(it) }

    /**
     * Lets [ms] pass: the main looper's fake clock (and Compose's, when given) moves in steps of
     * [step] ms, background loopers are idled after each step, and a little wall time passes
     * for network threads.
     */
    fun advance(ms: Long, clock: MainTestClock? = null, step: Long = 10, until: () -> Boolean = { false }): Boolean {
        val main = Looper.getMainLooper()
        val end = SystemClock.uptimeMillis() + ms
        while (SystemClock.uptimeMillis() < end) {
            clock?.advanceTimeBy(step)
            shadowOf(main).idleFor(Duration.ofMillis(step))
            for (l in ShadowLooper.getAllLoopers()) if (l !== main && l.thread.isAlive)
                try { shadowOf(l).idle() } catch (_: IllegalStateException) {}
            shadowOf(main).idle()
            // State written by coroutines that resumed off the main thread reaches Compose.
            Snapshot.sendApplyNotifications()
            if (until()) return true
            Thread.sleep(1)
        }
        return until()
    }

    /** Waits up to [realMs] of wall time (with fake time moving) for [done]. */
    fun await(realMs: Long = 8000, clock: MainTestClock? = null, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + realMs
        while (System.currentTimeMillis() < end) if (advance(50, clock, until = done)) return true
        return done()
    }

    /** Ends the app's process: what a new start would not remember. */
    @Suppress("UNCHECKED_CAST")
    fun forgetProcess() {
        PartySession.stop()
        CastManager.stopDiscovery()
        (field(CastManager, "_state") as MutableStateFlow<CastState>).value = CastState.Idle
        PlayerManager.scope.coroutineContext.cancelChildren()
        PlayerManager.controller.value?.release()
        service?.destroy()
        service = null
        PlayerManager._controller.value = null
        PlayerManager._queueSongs.value = emptyList()
        PlayerManager._currentSongId.value = null
        PlayerManager._isPlaying.value = false
        PlayerManager._sleepMinutes.value = null
        PlayerManager._sleepEndsAt.value = null
        PlayerManager.lastAudiobookSongId = null
        setField(PlayerManager, "equalizer", null)
        Session.close()
        for (f in listOf("settings", "downloads", "stats", "audiobooks")) setField(Graph, f, null)
        MediaRouter.resetGlobalRouter()
    }

    /**
     * The composition's coroutines carry on in the main thread, as under a phone's UI dispatcher:
     * one resumed there runs at once, one resumed by another thread (a network reply) is posted to
     * the main looper. Compose's test rule would run it in that thread, which could then compose
     * and lay out the screen beside the main thread.
     */
    fun resumeOnMain(rule: AndroidComposeTestRule<*, *>) =
        setField(field(field(field(rule, "environment")!!, "frameClock")!!, "frameDeferringInterceptor")!!, "parentDispatcher", MainLooper)

    /** Always asked to dispatch, as the rule asks only once, where the coroutine first suspends, not where it resumes. */
    private object MainLooper : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            if (Looper.myLooper() === Looper.getMainLooper()) block.run() else Handler(Looper.getMainLooper()).post(block)
        }
    }

    private fun declared(o: Any, name: String) =
        generateSequence<Class<*>>(o.javaClass) { it.superclass }.firstNotNullOf { c -> c.declaredFields.find { it.name == name } }.apply { isAccessible = true }
    private fun field(o: Any, name: String): Any? = declared(o, name).get(o)
    private fun setField(o: Any, name: String, v: Any?) = declared(o, name).set(o, v)
}

/** Before the app starts: the service bound and, with [loggedIn], the test server's config saved. */
class DeviceRule(private val loggedIn: Boolean = true) : TestRule {
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            Device.bindPlaybackService()
            if (loggedIn) Graph.settings.saveConfig(Device.config)
            try { base.evaluate() } finally { Device.forgetProcess() }
        }
    }
}
