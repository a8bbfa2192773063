/*
 * Shows the logged-in user's cart and lets them check out, either through Paysera or by paying the
 * seller. Cart, loading flag, form fields and status message are remembered state that the helper
 * functions it calls read and write. A login change triggers a reload or clears the cart. Checkout
 * actions first pass through a local guard and then run on the screen's coroutine scope.
 */
package eu.cybetec.app.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.CartResponse
import eu.cybetec.app.ui.theme.leaf
import kotlinx.coroutines.launch

@Composable
fun CartScreen(
    api: ApiService,
    isLoggedIn: Boolean,
    onNeedAuth: () -> Unit,
    openPayment: (String) -> Unit,
) {
    // The cart, the loading flag and the message are state shared with the helpers below. Plain
    // remember keeps them across recompositions but not across configuration changes.
    val cart = remember { mutableStateOf<CartResponse?>(null) }
    val loading = remember { mutableStateOf(false) }
    val name = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val city = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val message = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // The package-level reload is called by its full name because the local function shadows it,
    // so an unqualified call would recurse into itself.
    fun reload() = eu.cybetec.app.ui.cart.reload(scope, isLoggedIn, api, loading, cart, message)

    // Shared gate for both payment buttons. Nothing is launched unless the user is logged in and
    // all four fields hold non-blank text. If any field is blank, only the message changes.
    fun checkout(pay: suspend () -> Unit) {
        if (!isLoggedIn) return
        if (name.value.isBlank() || phone.value.isBlank() || city.value.isBlank() || address.value.isBlank()) {
            message.value = "Užpildykite visus laukus."; return
        }
        // Work launched here belongs to the composition's scope, so it is cancelled if the screen
        // leaves the composition.
        scope.launch { pay() }
    }

    // Keyed on isLoggedIn, so this runs on first composition and again on every login or logout.
    // Clearing the cart on logout keeps the previous user's items from showing.
    LaunchedEffect(isLoggedIn) {
        if (isLoggedIn) reload() else cart.value = null
    }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text("Krepšelis", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(12.dp))
        // Branch order matters: the login check wins over everything, and loading wins over the
        // list, so a reload replaces a filled cart with the spinner until it ends.
        when {
            !isLoggedIn -> {
                Text("Prisijunkite, kad matytumėte krepšelį ir mokėtumėte per Paysera.")
                Spacer(Modifier.height(12.dp))
                Button(onClick = onNeedAuth, shape = RoundedCornerShape(12.dp)) { Text("Prisijungti") }
            }
            loading.value -> {
                CircularProgressIndicator(color = leaf)
            }
            // A failed first load leaves cart null, which reads the same as an empty cart.
            // The message stays in view here too, so an order placed from the cart still says so.
            cart.value == null || cart.value!!.items.isEmpty() -> Column {
                Text("Krepšelis tuščias.")
                message.value?.let { Text(it, color = Color.Gray) }
            }
            else -> {
                // The cart is not null here because the previous branch caught both null and
                // empty.
                val items = cart.value!!.items
                // weight(1f) gives the list the height left under the title inside the full-size
                // column, so long carts scroll instead of pushing the buttons off screen.
                LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(items) {
                        Card(shape = RoundedCornerShape(12.dp), modifier = Modifier.fillMaxWidth()) {
                            // One card per line, for example quantity 3 shows as "name x3 = "
                            // followed by the formatted line total.
                            Text("${it.product.name} x${it.quantity} = ${fmtEuroOrPts(it.lineTotal)}", modifier = Modifier.padding(12.dp))
                        }
                    }
                    // The form and buttons are the last list item, so they scroll together with
                    // the cart lines.
                    item {
                        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
                            CartFormItem(scope, api, openPayment, isLoggedIn, cart, name, phone, city, address, message, loading)
                            Spacer(Modifier.height(8.dp))
                            // Both payment buttons go through checkout, so they share the same
                            // guards. Only the Paysera routine also gets openPayment.
                            Button(
                                onClick = { checkout { checkoutPaysera(api, openPayment, name, phone, city, address, message, scope, isLoggedIn, loading, cart) } },
                                shape = RoundedCornerShape(12.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = leaf, contentColor = Color.White)
                            ) { Text("Apmokėti Paysera") }
                            OutlinedButton(
                                onClick = { checkout { checkoutPaySeller(api, name, phone, city, address, message, scope, isLoggedIn, loading, cart) } },
                                shape = RoundedCornerShape(12.dp),
                            ) { Text("Užsakyti, apmokėti pardavėjui") }
                            Spacer(Modifier.height(6.dp))
                            // Manual refresh through the same reload used on login.
                            TextButton(onClick = { reload() }) { Text("Atnaujinti krepšelį") }
                        }
                    }
                }
            }
        }
    }
}
