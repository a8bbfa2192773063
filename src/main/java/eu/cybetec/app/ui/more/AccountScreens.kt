/*
 * Builds the account pages: orders, one order's detail, the message inbox and the premium offer.
 * Each page sits inside MoreScreen, and pages that need a session show SignInPrompt instead when
 * isSignedIn is false. Data comes through Loaded, which is given a key, a suspending loader and
 * the content to draw from the result. Amounts are formatted with fmtEuroOrPts.
 */
package eu.cybetec.app.ui.more

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.InboxMessageDto
import eu.cybetec.app.ui.cart.fmtEuroOrPts
import eu.cybetec.app.ui.common.serverMessage
import kotlinx.coroutines.launch

@Composable
fun OrdersScreen(api: ApiService, isSignedIn: Boolean, onOpenAccount: () -> Unit, onOpenOrder: (Int) -> Unit) {
    MoreScreen("Pirkimai") {
        // Returning SignInPrompt's result from the lambda skips the Loaded call, so no orders
        // request is made while signed out.
        if (!isSignedIn) return@MoreScreen SignInPrompt(onOpenAccount)
        Loaded(Unit, { api.orders().data }) { orders ->
            if (orders.isEmpty()) Text("Užsakymų dar nėra.")
            // Each card shows number and total, then status and date. A missing date leaves the
            // second line ending in " · ".
            orders.forEach { o ->
                LinkCard("Nr. ${o.orderNumber} · ${fmtEuroOrPts(o.total)}", "${o.status} · ${o.createdAt.orEmpty()}") { onOpenOrder(o.id) }
            }
        }
    }
}

@Composable
fun OrderDetailScreen(api: ApiService, orderId: Int) {
    MoreScreen("Užsakymas") {
        // Keyed on orderId, the same value the loader reads.
        Loaded(orderId, { api.order(orderId) }) { o ->
            Text("Nr. ${o.orderNumber}", style = MaterialTheme.typography.titleMedium)
            Text("Būsena: ${o.status}")
            Text("Apmokėjimas: ${o.paymentMethod.orEmpty()} · ${o.paymentStatus.orEmpty()}")
            Text("Pristatymas: ${o.deliveryType.orEmpty()}")
            // Missing shipping fields drop out before joining: name "N", phone null and city "C"
            // give "N, C", and all four null give an empty line.
            Text(listOfNotNull(o.shippingName, o.shippingPhone, o.shippingCity, o.shippingAddress).joinToString(", "))
            o.notes?.let { Text(it) }
            // A null items list shows nothing. A line with quantity 2 and subtotal 6.0 ends in "x2
            // = 6,00 €".
            o.items.orEmpty().forEach { Text("${it.productName.orEmpty()} x${it.quantity} = ${fmtEuroOrPts(it.subtotal)}") }
            Text("Iš viso: ${fmtEuroOrPts(o.total)}", fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun MessagesScreen(api: ApiService, isSignedIn: Boolean, onOpenAccount: () -> Unit) {
    // version is passed to Loaded as its key and rises by one after each mark-as-read tap.
    var version by remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    MoreScreen("Žinutės") {
        if (!isSignedIn) return@MoreScreen SignInPrompt(onOpenAccount)
        Loaded(version, { api.inbox() }) { inbox ->
            Text("Gautos", style = MaterialTheme.typography.titleMedium)
            if (inbox.received.isEmpty()) Text("Žinučių nėra.")
            inbox.received.forEach { m ->
                MessageCard(m, "Nuo: ${m.from.orEmpty()}") {
                    // Read messages show a grey label. Unread ones get a button whose failed call
                    // is swallowed by runCatching, and version is bumped either way.
                    if (m.readAt != null) Text("Perskaityta", color = Color.Gray)
                    else TextButton(onClick = { scope.launch { runCatching { api.markMessageRead(m.id) }; version++ } }) { Text("Pažymėti kaip perskaitytą") }
                }
            }
            Text("Išsiųstos", style = MaterialTheme.typography.titleMedium)
            if (inbox.sent.isEmpty()) Text("Žinučių nėra.")
            // Sent messages get no actions, so an empty lambda is passed.
            inbox.sent.forEach { m -> MessageCard(m, "Kam: ${m.to.orEmpty()}") {} }
        }
    }
}

@Composable
private fun MessageCard(m: InboxMessageDto, who: String, actions: @Composable () -> Unit) {
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(Modifier.padding(12.dp)) {
            Text(who, fontWeight = FontWeight.SemiBold)
            // Both product and its name may be null, and either one hides the line.
            m.product?.name?.let { Text("Prekė: $it", color = Color.Gray) }
            Text(m.body.orEmpty())
            Text(m.createdAt.orEmpty(), color = Color.Gray)
            actions()
        }
    }
}

/** Premium is bought through the payment service only; nothing here marks the user premium. */
@Composable
fun PremiumScreen(api: ApiService, isSignedIn: Boolean, onOpenAccount: () -> Unit, openUrl: (String) -> Unit) {
    var message by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    MoreScreen("Premium") {
        Text("Premium narystė: jūsų prekės rodomos pirmiau, daugiau skelbimų ir išsami ūkio analitika.")
        // The description shows to everyone; only the buy button needs a session.
        if (!isSignedIn) return@MoreScreen SignInPrompt(onOpenAccount)
        Button(onClick = {
            scope.launch {
                try {
                    val res = api.buyPremium()
                    // openUrl returns Unit, never null, so the run branch is taken only when
                    // paymentUrl is null, and then the reply's message is shown.
                    res.paymentUrl?.let(openUrl) ?: run { message = res.message }
                } catch (e: Exception) {
                    message = e.serverMessage()
                }
            }
        }) { Text("Pirkti Premium") }
        message?.let { Text(it) }
    }
}
