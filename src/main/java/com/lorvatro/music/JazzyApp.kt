/*
 * Sets up the app at start: a crash handler writes each uncaught trace to crash.log and then
 * chains to the prior handler. Graph is built, and any saved server config is loaded on an IO
 * coroutine to open Session. If startup itself throws, the trace is saved, a crash screen is
 * launched and the error is rethrown.
 */
package com.lorvatro.music

import android.app.Application
import android.content.Intent
import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class JazzyApp : Application() {

    /**
     * SupervisorJob keeps one failed child from cancelling the rest of the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        // Write uncaught crashes to disk before handing them on to the
        // previous handler.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                File(filesDir, "crash.log").writeText(Log.getStackTraceString(throwable))
            } catch (_: Exception) {
            }
            // Chaining keeps the platform's default crash handling after the log is written.
            previous?.uncaughtException(thread, throwable)
        }
        try {
            super.onCreate()
            Graph.init(this)
            // Restore the previous session, if any, without blocking startup.
            scope.launch {
                // This is a separate try from the restore below, so a failed init still lets the
                // restore run.
                try {
                    Graph.settings.ensureInit()
                } catch (e: Exception) {
                    Log.e("JazzyApp", "Settings init failed", e)
                }
                try {
                    // first() reads the stored config once. A null config leaves Session unopened.
                    Graph.settings.configFlow.first()?.let { Session.open(it) }
                } catch (e: Exception) {
                    Log.e("JazzyApp", "Session restore failed", e)
                }
            }
        } catch (t: Throwable) {
            try {
                File(filesDir, "crash.log").writeText(Log.getStackTraceString(t))
                // NEW_TASK is required to start an activity from an Application context.
                // CLEAR_TASK drops any existing task.
                startActivity(
                    Intent(this, CrashReportActivity::class.java)
                        .putExtra("trace", Log.getStackTraceString(t))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
                )
            } catch (_: Exception) {
            }
            // Rethrowing lets the failure still reach the crash handler and end startup.
            throw t
        }
    }
}
