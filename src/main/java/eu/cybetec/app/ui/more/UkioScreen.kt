/*
 * The farm section. Four independent Loaded blocks fetch the dashboard, the grain and fuel data,
 * the markets and the farm profile. Each is keyed on Unit, so it loads when the screen enters
 * composition and not again after that. Market registration and profile saves run in the screen's
 * coroutine scope. Each writes its outcome, the server's reply or an error text, to the one
 * message line at the top, and neither reloads any section.
 */
package eu.cybetec.app.ui.more

import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.font.FontWeight
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.FarmProfileDto
import eu.cybetec.app.data.FarmProfileUpdateRequest
import eu.cybetec.app.ui.common.serverMessage
import kotlinx.coroutines.launch

/** Ūkis: the farm's summary, grain and fuel figures, markets to register for, and the farm profile. */
@Composable
fun UkioScreen(api: ApiService, isSignedIn: Boolean, onOpenAccount: () -> Unit) {
    // Holds either a success text or a failure text, and both are shown in the same bold style.
    var message by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    MoreScreen("Ūkis") {
        // While signed out the content lambda ends here, so no Loaded block starts and nothing is
        // requested.
        if (!isSignedIn) return@MoreScreen SignInPrompt(onOpenAccount)
        message?.let { Text(it, fontWeight = FontWeight.SemiBold) }
        // Fetched once, so registering for a market does not refresh the counts shown here.
        Loaded(Unit, { api.ukioDashboard() }) { d ->
            Text(d.farmName ?: "Ūkis be pavadinimo", style = MaterialTheme.typography.titleMedium)
            d.vedHa?.let { Text("Deklaruotas plotas: $it ha") }
            Text("Artėjantys turgūs: ${d.upcomingMarkets} · užsiregistruota: ${d.registeredMarkets}")
        }
        Text("Grūdai ir degalai", style = MaterialTheme.typography.titleMedium)
        // Prices and forecasts arrive as untyped JSON and are shown as they come.
        Loaded(Unit, { api.ukioGrainsFuel() }) { g ->
            Text("Kainos: ${g.prices}")
            Text("Prognozės: ${g.forecasts}")
        }
        Text("Turgūs", style = MaterialTheme.typography.titleMedium)
        // Each market has its own button, and the reply replaces whatever message was showing.
        Loaded(Unit, { api.ukioMarkets().data }) { markets ->
            if (markets.isEmpty()) Text("Turgų nėra.")
            markets.forEach { m ->
                Text("${m.title} · ${m.location.orEmpty()} · ${m.startsAt.orEmpty()}")
                TextButton(onClick = {
                    scope.launch {
                        // The try is an expression, so message gets either the server's message or
                        // the error text.
                        message = try { api.registerMarket(m.id).message } catch (e: Exception) { e.serverMessage() }
                    }
                }) { Text("Registruotis") }
            }
        }
        Text("Ūkio profilis", style = MaterialTheme.typography.titleMedium)
        // A response without data becomes an empty FarmProfileDto, so the form shows blank fields
        // rather than an error.
        Loaded(Unit, { api.farmProfile().data ?: FarmProfileDto() }) { profile ->
            FarmProfileForm(profile) { req ->
                scope.launch {
                    message = try { api.updateFarmProfile(req); "Profilis išsaugotas." } catch (e: Exception) { e.serverMessage() }
                }
            }
        }
    }
}

/**
 * Edits one farm profile. Its state is seeded from profile once, without a key, so a later change
 * to the profile argument does not reset typed values.
 */
@Composable
private fun FarmProfileForm(profile: FarmProfileDto, onSave: (FarmProfileUpdateRequest) -> Unit) {
    var farmName by remember { mutableStateOf(profile.farmName.orEmpty()) }
    var address by remember { mutableStateOf(profile.address.orEmpty()) }
    // Numbers become text for editing, and a null number becomes an empty field.
    var lat by remember { mutableStateOf(profile.lat?.toString().orEmpty()) }
    var lng by remember { mutableStateOf(profile.lng?.toString().orEmpty()) }
    var vedHa by remember { mutableStateOf(profile.vedHa?.toString().orEmpty()) }
    var activityType by remember { mutableStateOf(profile.activityType.orEmpty()) }
    var error by remember { mutableStateOf<String?>(null) }
    Field("Ūkio pavadinimas", farmName) { farmName = it }
    Field("Adresas", address) { address = it }
    Field("Platuma", lat) { lat = it }
    Field("Ilguma", lng) { lng = it }
    Field("Deklaruotas plotas, ha", vedHa) { vedHa = it }
    Field("Veiklos tipas", activityType) { activityType = it }
    error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    // The three texts are checked in the order lat, lng, vedHa, and parsed keeps that order for
    // the indexes used below.
    Button(onClick = {
        // A blank number is left unset; one that doesn't parse stops the save.
        val numbers = listOf(lat, lng, vedHa).map { it.trim() }
        val parsed = numbers.map { it.toDoubleOrNull() }
        if (numbers.zip(parsed).any { (text, value) -> text.isNotEmpty() && value == null }) {
            // Example: lat "54.9", lng "" and vedHa "abc" fails on vedHa. With vedHa "" the save
            // goes ahead with lat 54.9 and null for lng and vedHa.
            error = "Neteisingas skaičius."
        } else {
            error = null
            // Text fields are sent trimmed even when empty; only the numbers can become null.
            onSave(FarmProfileUpdateRequest(farmName.trim(), address.trim(), parsed[0], parsed[1], parsed[2], activityType.trim()))
        }
    }) { Text("Išsaugoti profilį") }
}
