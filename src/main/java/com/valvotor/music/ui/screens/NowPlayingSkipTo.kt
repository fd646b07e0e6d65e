/*
 * Wraps a fixed index so invoking it calls PlayerManager.skipTo with that index.
 */
package com.valvotor.music.ui.screens

import com.valvotor.music.player.PlayerManager

private class NowPlayingSkipTo(
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        PlayerManager.skipTo(index)
    }
}
