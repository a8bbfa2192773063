/*
 * Sends the checkout form values as a "paysera" order. A non-blank payment URL in the response
 * goes to openPayment; otherwise the server's message, or a default text, is shown. Reload follows
 * either branch, and any exception shows its message instead.
 */
package eu.cybetec.app.ui.cart

import androidx.compose.runtime.MutableState
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.CartResponse
import eu.cybetec.app.data.CheckoutRequest
import kotlinx.coroutines.CoroutineScope

internal suspend fun checkoutPaysera(
    api: ApiService,
    openPayment: (String) -> Unit,
    name: MutableState<String>,
    phone: MutableState<String>,
    city: MutableState<String>,
    address: MutableState<String>,
    message: MutableState<String?>,
    scope: CoroutineScope,
    isLoggedIn: Boolean,
    loading: MutableState<Boolean>,
    cart: MutableState<CartResponse?>
) {
    try {
        val response = api.checkout(
            CheckoutRequest(
                name.value, phone.value, city.value, address.value,
                paymentMethod = "paysera"
            )
        )
        val url = response.paymentUrl
        // Null, empty and whitespace-only URLs all count as missing; for example, " " goes to the
        // message branch.
        if (!url.isNullOrBlank()) {
            openPayment(url)
        } else {
            message.value = response.message ?: "Užsakymas sukurtas"
        }
        // Runs only after openPayment has returned, and it also runs in the no-URL branch.
        reload(scope, isLoggedIn, api, loading, cart, message)
    } catch (e: Exception) {
        message.value = e.message
    }
}
