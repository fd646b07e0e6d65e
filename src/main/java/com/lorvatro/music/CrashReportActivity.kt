/*
 * Shown when start-up throws: the trace handed over in the "trace" extra and the crash.log that
 * JazzyApp wrote, both selectable and scrollable.
 */
package com.lorvatro.music

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import java.io.File

/**
 * Everything on this screen is read once in onCreate, so a crash.log written after it opens is not
 * shown until the activity is created again.
 */
class CrashReportActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "trace" extra becomes an empty string, so the screen still opens, with the
        // heading and whatever crash.log holds.
        val trace = intent.getStringExtra("trace").orEmpty()
        // takeIf { it.isFile } makes a missing crash.log, or a directory of that name, give an
        // empty log instead of throwing; the file is read on the main thread before setContent.
        val log = File(filesDir, "crash.log").takeIf { it.isFile }?.readText().orEmpty()
        setContent {
            MaterialTheme {
                Surface {
                    SelectionContainer {
                        // verticalScroll comes before padding in the chain, so the 16 dp inset is
                        // inside the scrolled content and moves with the text.
                        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                            Text("The app stopped while starting", style = MaterialTheme.typography.headlineSmall)
                            Text(trace, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
                            // The log section is left out when crash.log is empty or holds exactly
                            // the trace's text, so the same stack is not printed twice.
                            if (log.isNotEmpty() && log != trace) {
                                Text("crash.log", style = MaterialTheme.typography.titleMedium)
                                Text(log, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }
        }
    }
}
