/*
 * Suspend action that adds one unit of the captured product to the cart through the API.
 */
package eu.cybetec.app.ui.product

import androidx.compose.material3.SnackbarHostState

import eu.cybetec.app.data.AddCartRequest
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.ProductDto

import kotlinx.coroutines.CoroutineScope

internal class ProductScreenAddToCart(
    private val api: ApiService,
    private val p: ProductDto,
    private val onAdded: () -> Unit,
    private val snack: SnackbarHostState
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // onAdded runs only after addToCart returns; an exception skips it and shows its message,
        // or a fixed fallback if the message is null.
        try { api.addToCart(AddCartRequest(productId = p.id, quantity = 1)); onAdded() }
        catch (e: Exception) { snack.showSnackbar(e.message ?: "Klaida") }
    }
}
