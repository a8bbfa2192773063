/*
 * Suspend action that sends a contact request about the captured product to its seller, then
 * confirms success or reports the error in the snackbar.
 */
package eu.cybetec.app.ui.product

import androidx.compose.material3.SnackbarHostState

import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.ContactRequest
import eu.cybetec.app.data.ProductDto

import kotlinx.coroutines.CoroutineScope

internal class ProductScreenContactSeller(
    private val api: ApiService,
    private val p: ProductDto,
    private val userName: String?,
    private val userEmail: String?,
    private val snack: SnackbarHostState
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null user name or email is replaced by a fixed default, so the request always
            // carries both; the body text is constant.
            api.contactSeller(
                ContactRequest(
                    productId = p.id,
                    name = userName ?: "Pirkėjas",
                    email = userEmail ?: "app@shop.example",
                    body = "Sveiki, domiuosi preke per Android programėlę."
                )
            )
            // The confirmation shows only after contactSeller returns without throwing.
            snack.showSnackbar("Užklausa išsiųsta")
        }
        catch (e: Exception) { snack.showSnackbar(e.message ?: "Klaida") }
    }
}
