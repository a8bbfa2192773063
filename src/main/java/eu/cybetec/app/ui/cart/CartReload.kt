package eu.cybetec.app.ui.cart

import androidx.compose.runtime.MutableState
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.CartResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads the cart again, with the spinner shown meanwhile. */
internal fun reload(
    scope: CoroutineScope,
    isLoggedIn: Boolean,
    api: ApiService,
    loading: MutableState<Boolean>,
    cart: MutableState<CartResponse?>,
    message: MutableState<String?>,
) {
    scope.launch {
        // Reads isLoggedIn as it was when reload was called, so a call from a stale closure
        // still does nothing once logged out.
        if (!isLoggedIn) return@launch
        loading.value = true
        try {
            cart.value = api.cart()
        } catch (e: Exception) {
            // On failure the previous cart stays in place. A null exception message sets
            // message to null, so nothing is shown.
            message.value = e.message
        } finally {
            loading.value = false
        }
    }
}
