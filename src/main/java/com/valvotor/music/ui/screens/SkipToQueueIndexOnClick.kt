/*
 * Holds one queue index and, when invoked, asks PlayerManager to skip playback there.
 */
package com.valvotor.music.ui.screens

import com.valvotor.music.player.PlayerManager

/** Click handler: jump to a given queue index. */
private class SkipToQueueIndexOnClick(
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        PlayerManager.skipTo(index)
    }
}
