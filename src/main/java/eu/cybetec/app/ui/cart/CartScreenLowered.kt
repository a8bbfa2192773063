/*
 * Lets code that holds a Composer call the composable CartScreen. The four-argument composable
 * lambda is cast through lowered to a six-argument function and called with those arguments, the
 * composer and the change mask.
 */
package eu.cybetec.app.ui.cart

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.ui.common.lowered

/** CartScreen with the Composer passed explicitly, as CartDestination calls it. */
fun CartScreen(
    api: ApiService,
    isLoggedIn: Boolean,
    onNeedAuth: () -> Unit,
    openPayment: (String) -> Unit,
    composer: Composer,
    changed: Int,
) {
    val body: @Composable (ApiService, Boolean, () -> Unit, (String) -> Unit) -> Unit = { a, l, n, o -> CartScreen(a, l, n, o) }
    lowered<Function6<ApiService, Boolean, () -> Unit, (String) -> Unit, Composer, Int, Unit>>(body)
        .invoke(api, isLoggedIn, onNeedAuth, openPayment, composer, changed)
}
