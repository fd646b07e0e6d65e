/*
 * Asks for the server and the user. Connect pings the server; on success the config is saved and
 * Session opened, so the start shows the app; on failure the server's message stays on screen.
 */
package com.valvotor.music.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.lorvatro.music.Graph
import com.lorvatro.music.Session
import com.lorvatro.music.data.ServerConfig
import com.lorvatro.music.network.SubsonicClient
import kotlinx.coroutines.launch

/**
 * Form fields, the error text and the busy flag live in remembered state. busy disables Connect
 * while an attempt runs, so a second tap can't start another one.
 */
@Composable
fun LoginScreen() {
    var url by remember { mutableStateOf("") }
    var user by remember { mutableStateOf("") }
    var pass by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Connect to your server", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(url, { url = it }, label = { Text("Server URL") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(user, { user = it }, label = { Text("Username") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(pass, { pass = it }, label = { Text("Password") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
        // The URL and username must be non-blank and are trimmed. The password only has to be
        // non-empty and is sent exactly as typed, spaces included.
        Button(enabled = !busy, onClick = {
            if (url.isBlank() || user.isBlank() || pass.isEmpty()) { error = "Fill in the server URL, username and password"; return@Button }
            val config = ServerConfig(url.trim(), user.trim(), pass)
            busy = true
            error = null
            scope.launch {
                // The ping uses a client built from the new config. Only if it returns without
                // throwing are Session.open and saveConfig run, and an exception from any of the
                // three lands in the catch.
                try {
                    SubsonicClient(config).api().ping()
                    Session.open(config)
                    Graph.settings.saveConfig(config)
                } catch (e: Exception) {
                    // Without an exception message, the generic text is shown.
                    error = e.message ?: "Couldn't connect"
                }
                // busy is cleared after both success and failure, which re-enables the button.
                busy = false
            }
        }) { Text(if (busy) "Connecting…" else "Connect") }
        // A null error hides the line. A new attempt clears the old message before it starts.
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}
