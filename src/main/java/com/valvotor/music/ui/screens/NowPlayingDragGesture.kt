/*
 * Handles long-press dragging of one queue row. Drag start marks the row in dragFrom, and each
 * move adds to a pixel offset that is clamped to the queue's bounds. On release the offset becomes
 * a row count and the queue item is moved. dragFrom and dragOffsetY are shared with the row's
 * drawing, which offsets only the dragged row. Both are reset on end and on cancel, so no row
 * stays shifted.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputScope
import com.valvotor.music.player.PlayerManager
import kotlin.math.roundToInt

/**
 * Pointer-input handler for a draggable queue row: long-press starts the drag, the offset is
 * clamped to the queue's bounds, and on release the row moves by the number of rows dragged
 * (`index + round(offset / rowHpx)`, clamped into range).
 */
private class NowPlayingDragGesture(
    private val haptic: HapticFeedback,
    private val index: Int,
    private val dragFrom: MutableIntState,
    private val dragOffsetY: MutableFloatState,
    private val rowHpx: Float,
    private val queueSize: Int,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // The drag offset is clamped per row. For row 2 of 6 with 100 px rows, it stays between
        // -200 and 300 px, which reaches exactly the first or last slot.
        scope.detectDragGesturesAfterLongPress(
            onDragStart = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                dragFrom.intValue = index
                dragOffsetY.floatValue = 0f
            },
            onDragEnd = {
                val target =
                    (index + (dragOffsetY.floatValue / rowHpx).roundToInt()).coerceIn(
                        0, queueSize - 1
                    )
                dragFrom.intValue = -1
                dragOffsetY.floatValue = 0f
                if (target != index && queueSize > 0) {
                    // With index 2, rowHpx 100, queueSize 6 and an offset of 160, the target is 2
                    // + round(1.6) = 4. Offsets under half a row round back to the same index, so
                    // nothing moves.
                    PlayerManager.moveQueueItem(index, target)
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                }
            },
            onDragCancel = {
                dragFrom.intValue = -1
                dragOffsetY.floatValue = 0f
            },
            onDrag = { change, dragAmount ->
                change.consume()
                val maxUp = -(index * rowHpx)
                val maxDown = (queueSize - 1 - index) * rowHpx
                dragOffsetY.floatValue =
                    (dragOffsetY.floatValue + dragAmount.y).coerceIn(
                        maxUp, maxDown
                    )
            },
        )
    }
}
