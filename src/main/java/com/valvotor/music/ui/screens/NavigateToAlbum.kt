package com.valvotor.music.ui.screens

import androidx.navigation.NavController
import com.valvotor.music.ui.Routes

/**
 * A click action that navigates to the album route built from the stored album id.
 */
class NavigateToAlbum(private val nav: NavController, private val albumId: String) : () -> Unit {
	override fun invoke(){
		nav.navigate(Routes.album(albumId))
	}
}
