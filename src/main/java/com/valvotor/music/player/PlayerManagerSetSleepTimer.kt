/*
 * Waits the given minutes, then pauses playback and clears the sleep-timer state.
 */
package com.valvotor.music.player

import kotlinx.coroutines.delay

internal suspend fun sleepTimerMinutes(minutes: Int) {
    delay(minutes * 60_000L)
    try { PlayerManager._controller.value?.pause() } catch (_: Exception) {}
    PlayerManager._sleepEndsAt.value = null
    PlayerManager._sleepMinutes.value = null
}
