/*
 * Renders the cart subtotal, a four-field delivery form and two order buttons, reading and writing
 * MutableState objects owned by the caller. Both buttons launch on the supplied scope, set
 * loading, clear message and create an order with api.checkout. They then send the trimmed details
 * through updateOrderDetails and reload the cart for logged-in users. The primary button then
 * opens the payment URL or shows the server's message, while the secondary one only confirms that
 * the data was saved. Any failure along the way is written to message and resets loading.
 */
package eu.cybetec.app.ui.cart

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.CartResponse
import eu.cybetec.app.data.CheckoutRequest
import eu.cybetec.app.data.UpdateDetailsBody
import eu.cybetec.app.ui.theme.leaf
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Cart total, delivery form and checkout buttons shown below the cart items. */
@Composable
internal fun LazyItemScope.CartFormItem(
    scope: CoroutineScope,
    api: ApiService,
    openPayment: (String) -> Unit,
    isLoggedIn: Boolean,
    cartState: MutableState<CartResponse?>,
    nameState: MutableState<String>,
    phoneState: MutableState<String>,
    cityState: MutableState<String>,
    addressState: MutableState<String>,
    messageState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
) {
    // Delegating to the caller's states means every write here, including writes inside the
    // launched coroutines, updates the caller's state and triggers recomposition.
    var cart by cartState
    var name by nameState
    var phone by phoneState
    var city by cityState
    var address by addressState
    var message by messageState
    var loading by loadingState

    Spacer(Modifier.height(8.dp))
    // cart!! requires the caller to show this item only once the cart is loaded. The Lithuanian
    // locale formats a subtotal of 12.5 as "12,50 €".
    Text(
        text = "Suma: ${String.format(Locale("lt"), "%.2f €", cart!!.subtotal)}",
        color = leaf,
        fontWeight = FontWeight.Bold,
    )
    Spacer(Modifier.height(16.dp))
    Text("Pristatymas", style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(8.dp))
    // Each field writes back to its shared state on every keystroke. Values are trimmed only when
    // they are sent.
    OutlinedTextField(
        value = name,
        onValueChange = { name = it },
        label = { Text("Vardas ir pavardė") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    OutlinedTextField(
        value = phone,
        onValueChange = { phone = it },
        label = { Text("Telefonas") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    OutlinedTextField(
        value = city,
        onValueChange = { city = it },
        label = { Text("Miestas") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    OutlinedTextField(
        value = address,
        onValueChange = { address = it },
        label = { Text("Adresas") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    // Shown only while message is non-null. Both buttons clear it when they start.
    message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    Spacer(Modifier.height(12.dp))
    Button(
        onClick = {
            scope.launch {
                loading = true
                message = null
                runCatching {
                    // A blank address is sent as null, while name, phone and city are sent trimmed
                    // even when they are empty.
                    val checkout = api.checkout(CheckoutRequest(name.trim(), phone.trim(), city.trim(), address.trim().ifBlank { null }))
                    val id = checkout.order?.id.toString()
                    // Details are sent again only when both name and phone are filled. Otherwise
                    // the checkout request alone carries them.
                    if (name.isNotBlank() && phone.isNotBlank()) {
                        api.updateOrderDetails(
                            id,
                            UpdateDetailsBody(
                                customer_name = name.trim(),
                                customer_phone = phone.trim(),
                                customer_city = city.trim().ifBlank { null },
                                customer_address = address.trim().ifBlank { null },
                            ),
                        )
                    }
                    // Guests skip the reload, so their displayed cart is left unchanged.
                    if (isLoggedIn) cart = api.cart()
                    // Loading is cleared before openPayment is called or the message is set.
                    loading = false
                    // With a paymentUrl, openPayment receives it. Without one, the server's
                    // message is shown instead.
                    checkout.paymentUrl?.let(openPayment) ?: run { message = checkout.message }
                }.onFailure {
                    // Exceptions from checkout, the details update or the cart reload all end
                    // here. An exception without a message falls back to the fixed text.
                    message = it.message ?: "Nepavyko sukurti užsakymo"
                    loading = false
                }
            }
        },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
    ) {
        Text("Tęsti apmokėjimą")
    }
    OutlinedButton(
        onClick = {
            scope.launch {
                loading = true
                message = null
                runCatching {
                    val checkout = api.checkout(CheckoutRequest(name.trim(), phone.trim(), city.trim(), address.trim().ifBlank { null }))
                    val id = checkout.order?.id.toString()
                    // Unlike the primary button, this one always sends the details, even when name
                    // or phone is blank.
                    api.updateOrderDetails(
                        id,
                        UpdateDetailsBody(
                            customer_name = name.trim(),
                            customer_phone = phone.trim(),
                            customer_city = city.trim().ifBlank { null },
                            customer_address = address.trim().ifBlank { null },
                        ),
                    )
                    if (isLoggedIn) cart = api.cart()
                    // On success a fixed confirmation appears in the error-coloured message line,
                    // and no payment is opened.
                    message = "Duomenys išsaugoti. Padėkite užklausą krepšelyje iš Mano užklausos."
                    loading = false
                }.onFailure {
                    // There is no fallback here, so an exception without a message leaves the line
                    // hidden.
                    message = it.message
                    loading = false
                }
            }
        },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
    ) {
        Text("Tik išsaugoti duomenis")
    }
}
