/*
 * Holds one queue index and, when invoked, asks PlayerManager to remove that entry.
 */
package com.valvotor.music.ui.screens

import com.valvotor.music.player.PlayerManager

/** Click handler: remove the queue entry at a given index. */
private class RemoveQueueIndex(
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        PlayerManager.removeAt(index)
    }
}
