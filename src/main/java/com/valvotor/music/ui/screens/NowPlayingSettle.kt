/*
 * Runs when a drag on the screen ends and reads the same drag state the gesture writes, then
 * either hands off to nowPlayingScreenDismiss or animates the offset itself.
 */
package com.valvotor.music.ui.screens

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Once a drag has ended, dismisses the screen when dragged past the threshold,
// otherwise springs `dragPx` back to zero.
suspend fun settleDrag(
    settleTick: MutableIntState,
    dragActive: MutableState<Boolean>,
    dragPx: MutableFloatState,
    dismissThresholdPx: Float,
    scope: CoroutineScope,
    haptic: HapticFeedback,
    screenHpx: Float,
    nav: NavController,
) {
    // Returns early while settleTick is still zero or a drag is active, so the spring never
    // overwrites the offset the finger is setting.
    if (settleTick.intValue == 0 || dragActive.value) return
    // Reaching the threshold exactly counts as a dismiss: with a 300px threshold, a 300px drag
    // dismisses and a 299px drag springs back.
    if (dragPx.floatValue >= dismissThresholdPx) {
        nowPlayingScreenDismiss(scope, haptic, dragPx, screenHpx, nav)
    } else {
        animate(
            dragPx.floatValue,
            0f,
            animationSpec = spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessMedium),
        ) { v, _ -> dragPx.floatValue = v }
    }
}

/** Slides the screen down off-screen, then leaves it. */
fun nowPlayingScreenDismiss(scope: CoroutineScope, haptic: HapticFeedback, dragPx: MutableFloatState, screenHpx: Float, nav: NavController) {
    scope.launch {
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        animate(dragPx.floatValue, screenHpx, animationSpec = tween(240, easing = FastOutSlowInEasing)) { v, _ -> dragPx.floatValue = v }
        nav.popBackStack()
    }
}
