/*
 * Opens the artist's route when invoked, so it can serve wherever a plain click callback is
 * expected.
 */
package com.valvotor.music.ui.screens

import androidx.navigation.NavController

import com.valvotor.music.ui.Routes

internal class OpenArtistAction(
    private val nav: NavController,
    private val artistId: String,
) : () -> Unit {
    override fun invoke() {
        nav.navigate(Routes.artist(artistId))
    }
}
