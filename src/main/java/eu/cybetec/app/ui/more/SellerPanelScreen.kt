/*
 * A seller dashboard with three private forms beneath it. SellerPanelScreen asks for the
 * dashboard, and any failure sets notSeller and shows the registration form. On success it shows
 * the stats and three Loaded sections for products, orders and messages. Every write goes through
 * act, which clears the message and bumps version on success. version keys the dashboard effect
 * and all three Loaded blocks, so one change reloads everything. The forms only validate input and
 * return a request to act, and only NewProductForm calls the API itself, to fetch categories.
 */
package eu.cybetec.app.ui.more

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.CategoryDto
import eu.cybetec.app.data.OrderStatusRequest
import eu.cybetec.app.data.ProductDto
import eu.cybetec.app.data.SellerProductRequest
import eu.cybetec.app.data.SellerProductUpdateRequest
import eu.cybetec.app.data.SellerRegisterRequest
import eu.cybetec.app.data.SellerStatsDto
import eu.cybetec.app.ui.cart.fmtEuroOrPts
import eu.cybetec.app.ui.common.serverMessage
import eu.cybetec.app.ui.theme.leaf
import kotlinx.coroutines.launch

/** Statuses a seller can move an order to. */
private val ORDER_STATUSES = listOf("new", "confirmed", "shipped", "delivered", "cancelled")

/**
 * Pardavėjo skydas. A user whose dashboard is refused is not a seller yet and gets the seller
 * registration form; a seller gets the figures, own products, orders and messages.
 */
@Composable
fun SellerPanelScreen(api: ApiService, isSignedIn: Boolean, onOpenAccount: () -> Unit) {
    // Bumped after every change, so every list loads again.
    var version by remember { mutableIntStateOf(0) }
    // Null until a dashboard load succeeds; while it is null and notSeller is false, the spinner
    // shows.
    var stats by remember { mutableStateOf<SellerStatsDto?>(null) }
    // Any exception from the dashboard call sets this, whatever its cause.
    var notSeller by remember { mutableStateOf(false) }
    // One shared line for form validation errors and for failures from act; a successful act
    // clears it.
    var message by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // Runs a change, then shows its failure or loads the panel again.
    fun act(change: suspend () -> Unit) {
        // The coroutine belongs to the screen's composition scope, so a change still in flight is
        // cancelled when the screen leaves composition.
        scope.launch {
            // version++ runs only after change returns, so a failed request leaves every list as
            // it was and keeps the error showing.
            try { change(); message = null; version++ } catch (e: Exception) { message = e.serverMessage() }
        }
    }

    // version is part of the key, so after registering through act the dashboard is fetched again;
    // on success notSeller turns false and the seller view replaces the form.
    LaunchedEffect(isSignedIn, version) {
        // While signed out nothing is fetched; the body below shows only the sign-in prompt.
        if (!isSignedIn) return@LaunchedEffect
        try { stats = api.sellerDashboard().stats; notSeller = false } catch (e: Exception) { notSeller = true }
    }

    MoreScreen("Pardavėjo skydas") {
        // return@MoreScreen ends the content lambda after the prompt, so nothing else is drawn
        // while signed out.
        if (!isSignedIn) return@MoreScreen SignInPrompt(onOpenAccount)
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        val figures = stats
        when {
            // Validation errors go straight to message. A valid request goes through act, and its
            // success reloads the dashboard through version.
            notSeller -> SellerRegisterForm({ message = it }) { req -> act { api.sellerRegister(req) } }
            figures == null -> CircularProgressIndicator(color = leaf)
            else -> {
                Text("Aktyvios prekės: ${figures.productsActive}")
                Text("Nauji užsakymai: ${figures.ordersNew}")
                Text("Neskaitytos žinutės: ${figures.messagesUnread}")
                // A missing plan and a missing end date both print as empty text, e.g. "Planas:
                // iki ".
                Text("Planas: ${figures.listingPlan.orEmpty()} iki ${figures.listingEndsAt.orEmpty()}")
                figures.trialEndsAt?.let { Text("Bandomasis laikotarpis iki $it") }

                Text("Mano prekės", style = MaterialTheme.typography.titleMedium)
                // Each of the three Loaded blocks reloads when version changes and loads on its
                // own, so one section can fail while the others still show.
                Loaded(version, { api.sellerProducts().data }) { products ->
                    products.forEach { p ->
                        SellerProductCard(p, { message = it }, { req -> act { api.updateSellerProduct(p.id, req) } }) {
                            // p.id is captured per card, so each card's save and delete act on
                            // that product only.
                            act { api.deleteSellerProduct(p.id) }
                        }
                    }
                }
                // The form sits outside Loaded, so it stays on screen while the product list loads
                // or after it fails.
                NewProductForm(api, { message = it }) { req -> act { api.createSellerProduct(req) } }

                Text("Užsakymai", style = MaterialTheme.typography.titleMedium)
                Loaded(version, { api.sellerOrders().data }) { orders ->
                    if (orders.isEmpty()) Text("Užsakymų nėra.")
                    orders.forEach { o ->
                        Text("Nr. ${o.orderNumber} · ${fmtEuroOrPts(o.total)} · ${o.status}", fontWeight = FontWeight.SemiBold)
                        // A null items list counts as an order with no lines.
                        o.items.orEmpty().forEach { Text("${it.productName.orEmpty()} x${it.quantity}") }
                        // Each order row gets its own scroll state, so its status buttons scroll
                        // on their own.
                        Row(Modifier.horizontalScroll(rememberScrollState())) {
                            // The current status is left out: an order in "new" shows four
                            // buttons, from confirmed to cancelled. A status that isn't in the
                            // list shows all five.
                            ORDER_STATUSES.filter { it != o.status }.forEach { s ->
                                TextButton(onClick = { act { api.updateSellerOrderStatus(o.id, OrderStatusRequest(s)) } }) { Text(s) }
                            }
                        }
                    }
                }

                Text("Žinutės", style = MaterialTheme.typography.titleMedium)
                Loaded(version, { api.sellerMessages().data }) { messages ->
                    if (messages.isEmpty()) Text("Žinučių nėra.")
                    messages.forEach { m ->
                        Text("${m.name.orEmpty()} <${m.email.orEmpty()}> ${m.product?.name.orEmpty()}", fontWeight = FontWeight.SemiBold)
                        Text(m.body.orEmpty())
                        // The message counts as read only when readAt is non-null. Marking it read
                        // goes through act, and the reload then shows Perskaityta in place of the
                        // button.
                        if (m.readAt != null) Text("Perskaityta", color = Color.Gray)
                        else TextButton(onClick = { act { api.markSellerMessageRead(m.id) } }) { Text("Pažymėti kaip perskaitytą") }
                    }
                }
            }
        }
    }
}

/**
 * Collects the registration fields; company, city and phone are required, while address and bio
 * are optional.
 */
@Composable
private fun SellerRegisterForm(onError: (String) -> Unit, onSubmit: (SellerRegisterRequest) -> Unit) {
    var company by remember { mutableStateOf("") }
    var city by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var address by remember { mutableStateOf("") }
    var bio by remember { mutableStateOf("") }
    Text("Tapkite pardavėju", style = MaterialTheme.typography.titleMedium)
    Field("Įmonės pavadinimas", company) { company = it }
    Field("Miestas", city) { city = it }
    Field("Telefonas", phone) { phone = it }
    Field("Adresas (nebūtina)", address) { address = it }
    Field("Apie jus (nebūtina)", bio) { bio = it }
    // isBlank treats whitespace-only input as missing, and optional fields that trim to blank are
    // sent as null rather than empty strings.
    Button(onClick = {
        if (company.isBlank() || city.isBlank() || phone.isBlank()) onError("Užpildykite privalomus laukus.")
        else onSubmit(SellerRegisterRequest(company.trim(), city.trim(), phone.trim(), bio = bio.trim().ifBlank { null }, address = address.trim().ifBlank { null }))
    }) { Text("Registruotis pardavėju") }
}

/** One own product: its figures, and a change of price, stock or active state, or delete. */
@Composable
private fun SellerProductCard(p: ProductDto, onError: (String) -> Unit, onUpdate: (SellerProductUpdateRequest) -> Unit, onDelete: () -> Unit) {
    // Edit state is keyed on p, so a reload that brings a product that differs resets the fields
    // to the server's values.
    var price by remember(p) { mutableStateOf(p.price.toString()) }
    var stock by remember(p) { mutableStateOf(p.stock.toString()) }
    // A null isActive counts as active; only an explicit false unchecks the box.
    var active by remember(p) { mutableStateOf(p.isActive != false) }
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(Modifier.padding(12.dp)) {
            Text(p.name, fontWeight = FontWeight.SemiBold)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(price, { price = it }, Modifier.weight(1f), label = { Text("Kaina") }, singleLine = true)
                OutlinedTextField(stock, { stock = it }, Modifier.weight(1f), label = { Text("Likutis") }, singleLine = true)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(active, { active = it })
                Text("Aktyvi")
            }
            Row {
                TextButton(onClick = {
                    val newPrice = price.trim().toDoubleOrNull()
                    val newStock = stock.trim().toIntOrNull()
                    if (newPrice == null || newStock == null) onError("Neteisinga kaina arba likutis.")
                    else onUpdate(SellerProductUpdateRequest(price = newPrice, stock = newStock, isActive = active))
                }) { Text("Išsaugoti") }
                TextButton(onClick = onDelete) { Text("Ištrinti") }
            }
        }
    }
}

/**
 * Form for a new product. Its category chips come from api.categories, and a category is required,
 * so if the fetch fails no chips appear and submitting shows the error.
 */
@Composable
private fun NewProductForm(api: ApiService, onError: (String) -> Unit, onSubmit: (SellerProductRequest) -> Unit) {
    var categories by remember { mutableStateOf<List<CategoryDto>>(emptyList()) }
    var name by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var price by remember { mutableStateOf("") }
    var stock by remember { mutableStateOf("") }
    var categoryId by remember { mutableStateOf<Int?>(null) }
    // With a Unit key the categories are fetched once while the form stays in composition, not
    // again when version changes.
    LaunchedEffect(Unit) { try { categories = api.categories() } catch (_: Exception) {} }
    Text("Nauja prekė", style = MaterialTheme.typography.titleMedium)
    Field("Pavadinimas", name) { name = it }
    Field("Aprašymas", description) { description = it }
    Field("Kaina", price) { price = it }
    Field("Kiekis", stock) { stock = it }
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Tapping a chip selects its id, and tapping the selected chip again keeps it selected.
        categories.forEach { c -> FilterChip(categoryId == c.id, { categoryId = c.id }, { Text(c.name) }) }
    }
    Button(onClick = {
        val priceValue = price.trim().toDoubleOrNull()
        val stockValue = stock.trim().toIntOrNull()
        val category = categoryId
        if (name.isBlank() || priceValue == null || stockValue == null || category == null) {
            onError("Užpildykite pavadinimą, kainą, kiekį ir kategoriją.")
        } else {
            // The text fields are cleared as soon as the request is handed to onSubmit, without
            // waiting for the server; the chosen category stays selected.
            onSubmit(SellerProductRequest(name.trim(), description.trim(), priceValue, stockValue, category))
            name = ""; description = ""; price = ""; stock = ""
        }
    }) { Text("Pridėti prekę") }
}
