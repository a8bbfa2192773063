/*
 * Suspend action that toggles the captured product in the wishlist and mirrors the server's
 * resulting state in inWishlist.
 */
package eu.cybetec.app.ui.product

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.ProductDto
import eu.cybetec.app.data.WishlistToggleRequest

import kotlinx.coroutines.CoroutineScope

internal class ProductScreenWishlistToggle(private val api: ApiService, private val p: ProductDto, private val snack: SnackbarHostState, private val inWishlist: MutableState<Boolean>) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // inWishlist is set from the server's response rather than negated locally, and stays
        // unchanged when the call throws.
        try { val res = api.toggleWishlist(WishlistToggleRequest(p.id)); inWishlist.value = res.inWishlist; snack.showSnackbar(res.message ?: "") }
        catch (e: Exception) { snack.showSnackbar(e.message ?: "Klaida") }
    }
}
