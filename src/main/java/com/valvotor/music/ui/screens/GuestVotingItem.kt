/*
 * Renders a settings row whose switch both reads and writes the caller-owned voting state, so the
 * caller's state holder keeps the value across recompositions. Any other composable reading the
 * same MutableState sees each flip at once.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * "Guest voting" toggle row: a label with a short description on the left and
 * a switch bound to [voting] on the right.
 */
class GuestVotingItem(
    private val voting: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // SpaceBetween pushes the text column to the start edge and the switch to the end edge,
        // and CenterVertically keeps the switch level with the two stacked lines of text.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Column {
                Text("Guest voting")
                Text(
                    text = "Most-voted songs play next",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Switch(
                checked = voting.value,
                onCheckedChange = { voting.value = it },
            )
        }
    }
}
