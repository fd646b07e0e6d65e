/*
 * What the app's tests share: the app started under the device rule (logged in to the test
 * server unless told otherwise), the harness's commands, and the server's data by name.
 */
package com.lorvatro.music.harness

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.lorvatro.music.MainActivity
import com.lorvatro.music.Session
import com.valvotor.music.network.Song
import com.valvotor.music.player.PlayerManager
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest(loggedIn: Boolean = true) {
    val compose = createAndroidComposeRule<MainActivity>().also(Device::resumeOnMain)
    @get:Rule val chain: RuleChain = RuleChain.outerRule(DeviceRule(loggedIn)).around(compose)
    val app by lazy { App(compose) }

    fun await(realMs: Long = 8000, done: () -> Boolean) = Device.await(realMs, compose.mainClock, done)
    fun advance(ms: Long, step: Long = 10, until: () -> Boolean = { false }) = Device.advance(ms, compose.mainClock, step, until)

    /** The server's songs of [album], in track order. */
    fun songsOf(album: String): List<Song> = runBlocking {
        val m = Session.music!!
        m.album(m.albumList("alphabeticalByName", 50).first { it.name == album }.id).song
    }

    fun playing(): String? = PlayerManager.controller.value?.takeIf { it.isPlaying }?.currentMediaItem?.mediaMetadata?.title?.toString()

    fun awaitController() = check(await { PlayerManager.controller.value != null }) { "no controller" }
}
