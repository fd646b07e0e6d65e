package com.lorvatro.music.ui.screens

import com.valvotor.music.player.PlayerManager

/** Jump the queue to the given index. */
private fun SkipToAction(index: Int) { PlayerManager.skipTo(index) }
