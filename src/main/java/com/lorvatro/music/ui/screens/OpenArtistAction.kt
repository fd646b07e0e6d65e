/*
 * Callable that navigates the given NavController to the artist route built from the stored id.
 */
package com.lorvatro.music.ui.screens

import androidx.navigation.NavController

import com.valvotor.music.ui.Routes

private class OpenArtistAction(private val nav: NavController, private val artistId: String) : () -> Unit {
    override fun invoke() {
        nav.navigate(Routes.artist(artistId))
    }
}
