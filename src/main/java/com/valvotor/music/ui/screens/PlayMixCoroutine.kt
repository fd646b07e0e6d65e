/*
 * Plays the songs from index 0, then clears the playing-mix state whether the call returns or
 * throws.
 */
package com.valvotor.music.ui.screens

import androidx.compose.runtime.MutableState
import com.lorvatro.music.Graph
import com.valvotor.music.network.Song
import com.valvotor.music.player.PlayerManager

suspend fun playMixCoroutine(songs: ArrayList<Song>, playingMix: MutableState<String?>) {
  try {
    PlayerManager.playSongs(songs, 0, Graph.downloads)
  } catch (_: Exception) {}
  // This is reached after success or any exception, because the catch above swallows every
  // exception.
  playingMix.value = null
}
