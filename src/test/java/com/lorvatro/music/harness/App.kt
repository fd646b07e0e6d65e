/*
 * The run harness's hands and eyes on the app's screen: tap, type, back, wait, show, shot, drag
 * and longdrag, as the README's run command and the tests use them. Each command prints what it
 * did and what it found, or an ERROR line when the node is missing.
 */
package com.lorvatro.music.harness

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import java.io.File

class App(private val rule: AndroidComposeTestRule<*, out ComponentActivity>) {
    private fun matcher(text: String): SemanticsMatcher = hasText(text) or hasContentDescription(text)

    private fun nodes(m: SemanticsMatcher) = rule.onAllNodes(m, useUnmergedTree = true).fetchSemanticsNodes()

    /** The first node with [text] as text or description, scrolling a list to it if needed; waits for it a while. */
    fun find(text: String, waitMs: Long = 5000): SemanticsNodeInteraction? {
        val m = matcher(text)
        val found = Device.await(waitMs, rule.mainClock) {
            nodes(m).isNotEmpty() || run {
                for (i in rule.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices)
                    try { rule.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(m); break } catch (_: Throwable) {}
                nodes(m).isNotEmpty()
            }
        }
        if (!found) return null
        // A node scrolled partly out of its list can't take a tap: prefer one that is shown.
        val all = rule.onAllNodes(m, useUnmergedTree = true)
        val n = nodes(m).size
        return (0 until n).map { all[it] }.firstOrNull { runCatching { it.assertIsDisplayed(); it.fetchSemanticsNode().boundsInWindow.center.x in 0f..rule.activity.window.decorView.width.toFloat() }.getOrDefault(false) } ?: all[0]
    }

    fun has(text: String, waitMs: Long = 5000) = find(text, waitMs) != null

    /** Whether the node's parents show all of it. */
    private fun whole(node: SemanticsNodeInteraction) = node.fetchSemanticsNode().let { n ->
        n.boundsInWindow.height >= n.size.height - 1 && n.boundsInWindow.width >= n.size.width - 1
    }

    /** [node], scrolled wholly into view first: a tap on a node partly shown lands on whatever covers the rest. */
    private fun inView(node: SemanticsNodeInteraction): SemanticsNodeInteraction {
        if (!whole(node)) runCatching { node.performScrollTo() }
        return node.also { check(whole(it)) { "only part of the node is shown" } }
    }

    fun tap(text: String): Boolean = step("tap $text") {
        find(text)?.let(::inView)?.performClick()?.let { "tapped $text" }
    }

    fun type(label: String, text: String): Boolean = step("type $label | $text") {
        val m = hasSetTextAction() and hasText(label, substring = true)
        if (!Device.await(5000, rule.mainClock) { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }) null
        else rule.onAllNodes(m)[0].run { performTextClearance(); performTextInput(text); "typed into $label" }
    }

    fun back(): Boolean = step("back") {
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        "went back"
    }

    fun wait(ms: Long): Boolean = step("wait $ms") { Device.advance(ms, rule.mainClock); "waited $ms ms" }

    /** Every text and content description on screen, one a line. */
    fun screen(): List<String> {
        rule.waitForIdle()
        val out = mutableListOf<String>()
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.let { out += it }
            n.config.getOrNull(SemanticsProperties.Text)?.let { t -> out += t.map { it.text } }
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            n.children.forEach(::walk)
        }
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        return out.filter { it.isNotBlank() }
    }

    fun show(): Boolean = step("show") { screen().joinToString("\n  ") { "| $it" }.ifEmpty { "(nothing on screen)" } }

    /** The activity's window as a PNG (under Robolectric's native graphics). */
    fun shot(path: String): Boolean = step("shot $path") {
        rule.waitForIdle()
        val v = rule.activity.window.decorView
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { v.draw(Canvas(bmp)) }
        File(path).absoluteFile.also { it.parentFile?.mkdirs() }.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        "wrote $path (${v.width}x${v.height})"
    }

    /** A plain vertical drag of [dy] px from the node's centre. */
    fun drag(text: String, dy: Float): Boolean = step("drag $text | $dy") {
        find(text)?.performTouchInput {
            down(center)
            repeat(10) { moveBy(Offset(0f, dy / 10)) }
            up()
        }?.let { "dragged $text by $dy" }
    }

    /** Long press, then a vertical drag of [dy] px. */
    fun longdrag(text: String, dy: Float): Boolean = step("longdrag $text | $dy") {
        find(text)?.performTouchInput {
            down(center)
            repeat(10) { moveBy(Offset.Zero, delayMillis = 100) }
            repeat(10) { moveBy(Offset(0f, dy / 10)) }
            up()
        }?.let { "long-pressed and dragged $text by $dy" }
    }

    private fun step(command: String, run: () -> String?): Boolean {
        println("> $command")
        val result = try { run() } catch (e: Throwable) { null.also { println("  ERROR: ${e.message?.lines()?.first()}") } }
        if (result == null) println("  ERROR: no node for \"${command.substringAfter(' ').substringBefore(" |")}\"") else println("  $result")
        rule.waitForIdle()
        return result != null
    }

    /** Runs one script line; false when it failed. */
    fun run(line: String): Boolean {
        val cmd = line.trim().substringBefore(' ')
        val arg = line.trim().substringAfter(' ', "")
        val (a, b) = arg.split(" | ", limit = 2).let { it[0].trim() to it.getOrNull(1)?.trim().orEmpty() }
        return when (cmd) {
            "tap" -> tap(arg)
            "type" -> type(a, b)
            "back" -> back()
            "wait" -> wait(arg.toLong())
            "show" -> show()
            "shot" -> shot(arg)
            "drag" -> drag(a, b.toFloat())
            "longdrag" -> longdrag(a, b.toFloat())
            else -> { println("> $line\n  ERROR: unknown command"); false }
        }
    }
}
