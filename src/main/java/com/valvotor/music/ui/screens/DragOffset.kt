/*
 * Turns shared drag state into a queue row's layout offset, ignoring density because the stored
 * offset is already in pixels.
 */
package com.valvotor.music.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

/** Vertical offset of a queue row: follows the drag while it is being dragged, otherwise zero. */
private class DragOffset(
    private val isDragging: Boolean,
    private val dragOffsetY: MutableFloatState,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        // The conversion truncates toward zero, so 12.7 becomes 12 and -12.7 becomes -12.
        val y = if (isDragging) dragOffsetY.floatValue.toInt() else 0
        return IntOffset(0, y)
    }
}
