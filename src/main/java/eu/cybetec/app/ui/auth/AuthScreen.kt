/*
 * Shows one screen for both signing in and registering or, when isLoggedIn is true, the stored
 * name and email with a log-out button. The form keeps its fields in remembered state. The submit
 * button checks them, calls register or login in a coroutine and hands the returned token and user
 * to SessionStore.save, whose flows feed the signed-in view. isLoggedIn comes from the caller, not
 * from sessionStore, so the screen switches only when the caller passes a new value.
 */
package eu.cybetec.app.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.AuthRequest
import eu.cybetec.app.data.RegisterRequest
import eu.cybetec.app.data.SessionStore
import eu.cybetec.app.ui.common.serverMessage
import kotlinx.coroutines.launch

/** Paskyra: log in or register when signed out; who is signed in and log out otherwise. */
@Composable
fun AuthScreen(api: ApiService, sessionStore: SessionStore, isLoggedIn: Boolean) {
    // Collected as State, so the signed-in view redraws when save or clear changes the name or
    // email.
    val userName by sessionStore.userName.collectAsState()
    val userEmail by sessionStore.userEmail.collectAsState()
    // registering toggles between the login and register forms, and the same email and password
    // fields serve both.
    var registering by remember { mutableStateOf(false) }
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var referralCode by remember { mutableStateOf("") }
    var message by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    Column(
        Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("Paskyra", style = MaterialTheme.typography.titleLarge)
        if (isLoggedIn) {
            Text("Prisijungta: ${userName.orEmpty()}")
            Text(userEmail.orEmpty())
            // The session is cleared even when the server can't be told.
            Button(onClick = {
                scope.launch {
                    try { api.logout() } catch (_: Exception) {}
                    sessionStore.clear()
                }
            }) { Text("Atsijungti") }
            // Ends the Column content here, so none of the form is composed while signed in.
            return@Column
        }
        if (registering) {
            OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Vardas") }, singleLine = true)
        }
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("El. paštas") }, singleLine = true)
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Slaptažodis") },
            singleLine = true, visualTransformation = PasswordVisualTransformation(),
        )
        if (registering) {
            OutlinedTextField(referralCode, { referralCode = it }, Modifier.fillMaxWidth(), label = { Text("Draugo kodas (nebūtina)") }, singleLine = true)
        }
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Validation runs before anything is launched: email and password must be non-blank, and
        // so must name when registering, while the referral code is never required. Blank includes
        // whitespace only, so "  " fails.
        Button(onClick = {
            if (email.isBlank() || password.isBlank() || (registering && name.isBlank())) {
                message = "Užpildykite visus laukus."
                return@Button
            }
            scope.launch {
                // The previous error is cleared before the request, so a stale message does not
                // stay up while it runs.
                message = null
                try {
                    val res = if (registering) {
                        // Name and email are trimmed, but the password is sent exactly as typed. A
                        // blank referral code becomes null, so " " gives null and " AB1 " gives
                        // "AB1".
                        api.register(RegisterRequest(name.trim(), email.trim(), password, referralCode = referralCode.trim().ifBlank { null }))
                    } else {
                        api.login(AuthRequest(email.trim(), password))
                    }
                    sessionStore.save(res.token, res.user)
                    // Only the password is wiped on success; name, email and referral code stay in
                    // their fields.
                    password = ""
                } catch (e: Exception) {
                    // On any failure the session is left untouched and the error text replaces the
                    // form's message.
                    message = e.serverMessage()
                }
            }
        }, Modifier.fillMaxWidth()) { Text(if (registering) "Registruotis" else "Prisijungti") }
        // Switching forms clears the error but keeps whatever was typed.
        TextButton(onClick = { registering = !registering; message = null }) {
            Text(if (registering) "Jau turite paskyrą? Prisijunkite" else "Naujas vartotojas? Registruokitės")
        }
    }
}
