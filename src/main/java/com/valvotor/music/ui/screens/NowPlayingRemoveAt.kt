/*
 * Wraps a fixed index so invoking it asks PlayerManager to remove the entry there.
 */
package com.valvotor.music.ui.screens

import com.valvotor.music.player.PlayerManager

private class NowPlayingRemoveAt(
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        PlayerManager.removeAt(index)
    }
}
