/*
 * Sends the checkout form values as an order with payment method "pay_seller", then shows a fixed
 * confirmation text and calls reload with the same states. The field values are read once, when
 * the request is built. Any exception skips both steps and shows its message instead.
 */
package eu.cybetec.app.ui.cart

import androidx.compose.runtime.MutableState
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.CartResponse
import eu.cybetec.app.data.CheckoutRequest
import kotlinx.coroutines.CoroutineScope

internal suspend fun checkoutPaySeller(
    api: ApiService,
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
    // A failing checkout or reload lands in the catch; e.message may be null, which clears the
    // message.
    try {
        api.checkout(
            CheckoutRequest(
                name.value, phone.value, city.value, address.value,
                paymentMethod = "pay_seller"
            )
        )
        message.value = "Užsakymas pateiktas pardavėjui"
        reload(scope, isLoggedIn, api, loading, cart, message)
    } catch (e: Exception) {
        message.value = e.message
    }
}
