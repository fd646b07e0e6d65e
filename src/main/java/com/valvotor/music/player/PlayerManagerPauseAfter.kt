/*
 * Waits the given milliseconds, then pauses playback, ignoring controller errors, and clears the
 * sleep-timer state.
 */
package com.valvotor.music.player

import kotlinx.coroutines.delay

internal suspend fun pauseAfter(totalMs: Long) { delay(totalMs); try { PlayerManager._controller.value?.pause() } catch (_: Exception) {}; PlayerManager._sleepEndsAt.value = null; PlayerManager._sleepMinutes.value = null }
