/*
 * Draws a "Discover" album rail inside a lazy list item, passing it the view model's random
 * albums, navigation and a lambda that asks the view model to refresh.
 */
package com.lorvatro.music.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.lorvatro.music.ui.vm.HomeViewModel
import com.valvotor.music.ui.screens.AlbumRail

/** Discover rail showing the view model's random albums; its action refreshes them. */
internal class DiscoverRailItem(
    private val vm: HomeViewModel,
    private val nav: NavController,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            // Arguments are positional, so their order must match AlbumRail's parameters; the
            // lambda calls refresh only when the rail invokes it, not while composing.
            AlbumRail(
                "Discover",
                vm.random,
                nav,
                { vm.refresh() }
            )
        }
    }
}
