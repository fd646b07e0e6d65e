/*
 * Holds one queue row's media id, title, artist and artwork.
 */
package com.lorvatro.music.ui.vm

import android.net.Uri

data class QueueEntry(val id: String, val title: String, val artist: String?, val artwork: Uri?)
