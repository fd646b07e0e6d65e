/*
 * Shows the bitrate choices as radio rows with a footnote, and is meant to be the body of a
 * dialog. Tapping a row writes the chosen kbps both to the caller's bitrate state, which redraws
 * the radio marks, and to Graph.settings.streamBitrate. It then sets showBitrateDialog to false so
 * the caller can close the dialog.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lorvatro.music.Graph

@Composable
internal fun BitrateRadioDialog(
    bitrate: MutableState<Int>,
    showBitrateDialog: MutableState<Boolean>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each entry splits into a kbps value and its label, and the rows appear in the list's
        // iteration order. A row is selected only when its kbps equals bitrate.value exactly.
        for ((kbps, label) in BITRATE_OPTIONS) {
            Row(
                modifier =
                    Modifier.fillMaxWidth()
                        .clickable {
                            bitrate.value = kbps
                            // Both this setting and the state above are written, so the marks and
                            // the setting hold the same value.
                            Graph.settings.streamBitrate = kbps
                            showBitrateDialog.value = false
                        }
                        .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The whole row handles the click, so the radio button itself has no handler.
                RadioButton(
                    selected = bitrate.value == kbps,
                    onClick = null,
                )
                Text(
                    text = label,
                    modifier = Modifier.padding(start = 8.dp),
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The footnote sits below the options, separated by the 8 dp spacer above.
        Text(
            text = "Applies to songs played next. Downloaded songs always play at original quality.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
