/*
 * The README's run command (scripts/run-app SCRIPT): starts the app's own Application and
 * MainActivity under Robolectric, with no saved login, and runs the script's commands in order.
 * The device offers Wi-Fi, equalizer presets and the stand-in speaker; with -Dlyrics.dir the stand-in lyrics
 * service serves that folder and the app's lyrics setting points at it.
 */
package com.lorvatro.music.harness

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.lorvatro.music.Graph
import com.lorvatro.music.MainActivity
import com.lorvatro.music.stubs.LyricsServer
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = [DeviceEqualizer::class])
class AppRunner {
    private val compose = createAndroidComposeRule<MainActivity>().also(Device::resumeOnMain)
    @get:Rule val chain: RuleChain = RuleChain.outerRule(DeviceRule(loggedIn = false)).around(compose)

    @Test fun run() {
        Device.giveWifi()
        Device.offerSpeaker()
        val lyrics = System.getProperty("lyrics.dir")?.let { LyricsServer(File(it)).start() }
        lyrics?.let { Graph.settings.lyricsUrl = it.url }
        val app = App(compose)
        val script = File(System.getProperty("script") ?: error("-Dscript=FILE is missing"))
        var failed = 0
        script.readLines().filter { it.isNotBlank() && !it.trimStart().startsWith("#") }.forEach { if (!app.run(it)) failed++ }
        lyrics?.stop()
        println("script done: $failed failed command(s)")
    }
}
