/*
 * Shared pieces for the Daugiau screens: a padded, scrolling column under a title, a loader that
 * shows a spinner, an error text or content for a suspend call, a full-width single-line text
 * field, and a sign-in prompt. Screens put their body inside MoreScreen and nest Loaded blocks
 * within it. Each Loaded block is keyed, so a new key drops the old result and fetches again.
 */
package eu.cybetec.app.ui.more

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.cybetec.app.ui.common.serverMessage
import eu.cybetec.app.ui.theme.leaf

/** The audience whose forum and community listings the app shows. */
internal const val AUDIENCE = "ukininkai"

/** A titled, scrolling screen. */
@Composable
internal fun MoreScreen(title: String, content: @Composable ColumnScope.() -> Unit) {
    // The whole column scrolls, so all the sections a screen adds scroll together as one page.
    Column(
        Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(title, style = MaterialTheme.typography.titleLarge)
        content()
    }
}

/** Loads again whenever [key] changes: a spinner meanwhile, the failure's message, or [content]. */
@Composable
internal fun <T : Any> Loaded(key: Any?, load: suspend () -> T, content: @Composable (T) -> Unit) {
    // Both states are remembered per key, so a changed key starts again from null and shows the
    // spinner, not the previous data, until the new load ends.
    var data by remember(key) { mutableStateOf<T?>(null) }
    var error by remember(key) { mutableStateOf<String?>(null) }
    LaunchedEffect(key) {
        // Any Exception from load is turned into text by serverMessage, and data stays null.
        try { data = load() } catch (e: Exception) { error = e.serverMessage() }
    }
    val loaded = data
    when {
        // The error is checked first, so a failed load shows its text in place of the spinner.
        error != null -> Text(error ?: "")
        loaded == null -> CircularProgressIndicator(color = leaf)
        else -> content(loaded)
    }
}

@Composable
internal fun Field(label: String, value: String, onChange: (String) -> Unit) {
    OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)
}

@Composable
internal fun SignInPrompt(onOpenAccount: () -> Unit) {
    Text("Prisijunkite, kad matytumėte šį skyrių.")
    Button(onClick = onOpenAccount) { Text("Prisijungti") }
}
