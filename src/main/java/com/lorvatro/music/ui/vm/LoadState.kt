/*
 * A value that is loading, loaded, or failed with a message for the screen.
 */
package com.lorvatro.music.ui.vm

sealed interface LoadState<out T> {
    data object Loading : LoadState<Nothing>
    data class Ok<T>(val data: T) : LoadState<T>
    data class Err(val message: String) : LoadState<Nothing>
}

fun errOf(e: Exception): LoadState.Err = LoadState.Err(e.message ?: e.javaClass.simpleName)
