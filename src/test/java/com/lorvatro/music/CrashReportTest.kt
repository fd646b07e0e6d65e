/*
 * Checks that the crash report screen shows both the trace passed in its launch intent and the
 * text already stored in crash.log in the app's files folder. The log is written before the
 * activity starts, and the empty compose rule attaches to the activity that ActivityScenario
 * launches.
 */
package com.lorvatro.music

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.lorvatro.music.harness.Device
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun showsTheTraceAndTheCrashLog() {
        File(Device.app.filesDir, "crash.log").writeText("earlier crash in Foo")
        val intent = Intent(Device.app, CrashReportActivity::class.java).putExtra("trace", "IllegalStateException at Bar")
        ActivityScenario.launch<CrashReportActivity>(intent).use {
            compose.onNode(hasText("IllegalStateException at Bar")).assertExists()
            compose.onNode(hasText("earlier crash in Foo")).assertExists()
        }
    }
}
