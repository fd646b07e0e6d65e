/*
 * Clears the sleep-timer state five seconds after the given duration ends.
 */
package com.valvotor.music.player

import kotlinx.coroutines.delay

internal suspend fun clearSleepAfter(totalMs: Long) { delay(totalMs + 5_000L); PlayerManager._sleepEndsAt.value = null; PlayerManager._sleepMinutes.value = null }
