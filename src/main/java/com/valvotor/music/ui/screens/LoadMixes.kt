/*
 * Loads the starred song ids and four keyed mix lists into holders the caller owns, drawing on
 * play statistics.
 */
package com.valvotor.music.ui.screens

import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.valvotor.music.data.SongMeta
import com.valvotor.music.mixes.SmartMixes
import kotlin.jvm.internal.Ref

internal suspend fun loadMixes(
    starred: Ref.ObjectRef<Set<String>>,
    mixes: Ref.ObjectRef<Map<String, List<SongMeta>>>
) {
    val stats = Graph.stats
    val topSongs = stats.topPlayed(500)
    // A null client or field, or any exception, gives an empty set; this runs first because two of
    // the mixes below read it.
    starred.element = try { Session.client?.api()?.getStarred()?.response?.starred?.song?.map { it.id }?.toSet().orEmpty() } catch (e: Exception) { emptySet() }
    mixes.element = mapOf(
        "heavy" to SmartMixes.heavyRotation(topSongs, 50),
        "jumpback" to stats.recentlyPlayed(50),
        "forgotten" to SmartMixes.forgottenFavorites(topSongs, starred.element, 50),
        "daily" to SmartMixes.dailyMix(topSongs, starred.element, 50)
    )
}
