package com.valvotor.music.ui.screens

import androidx.navigation.NavController
import com.valvotor.music.ui.Routes

/**
 * A click action that navigates to the artist route built from the stored artist id.
 */
class NavigateToArtist(private val nav: NavController, private val artistId: String) : () -> Unit {
	override fun invoke(){
		nav.navigate(Routes.artist(artistId))
	}
}
