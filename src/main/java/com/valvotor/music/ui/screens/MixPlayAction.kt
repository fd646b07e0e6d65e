/*
 * Wraps a mix definition as a no-argument callback that starts that mix through playMix, passing
 * along the caller's coroutine scope and mix state.
 */
package com.valvotor.music.ui.screens

import androidx.compose.runtime.MutableState
import com.valvotor.music.data.SongMeta
import kotlinx.coroutines.CoroutineScope

internal class MixPlayAction(
    private val mix: MixDef,
    private val scope: CoroutineScope,
    private val mixSongs: MutableState<Map<String, List<SongMeta>>>,
    private val playingMix: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        playMix(scope, mixSongs, playingMix, mix.id)
    }
}
