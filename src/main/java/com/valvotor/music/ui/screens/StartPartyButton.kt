/*
 * Renders a full-width button that, when tapped, reads the current values of the shared maxAdds
 * and voting states and passes them with ctx to PartySession.start. A null result counts as
 * failure and is reported with a long toast, while a non-null result is not used here.
 */
package com.valvotor.music.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.valvotor.music.party.PartySession

/**
 * The Start-party button. Context is threaded in explicitly; the current
 * maxAdds and voting values are passed to [PartySession.start].
 */
class StartPartyButton(
    private val ctx: Context,
    private val maxAdds: MutableIntState,
    private val voting: MutableState<Boolean>
) {
    /**
     * The state values are read inside onClick rather than during composition, so a tap always
     * uses whatever maxAdds and voting hold at that moment.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Start-party button; a toast is shown when the session could not be started.
        Button(
            onClick = {
                val started = PartySession.start(
                    ctx, maxAdds.intValue,
                    voting.value,
                )
                if (started == null) {
                    Toast.makeText(
                        ctx, "Couldn't start — connect to Wi-Fi first",
                        Toast.LENGTH_LONG,
                    ).show()
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Start party") }
    }
}
