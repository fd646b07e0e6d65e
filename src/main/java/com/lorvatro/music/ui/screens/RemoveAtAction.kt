package com.lorvatro.music.ui.screens

import com.valvotor.music.player.PlayerManager

/** Drop the queue entry at the given index. */
private fun RemoveAtAction(index: Int) { PlayerManager.removeAt(index) }
