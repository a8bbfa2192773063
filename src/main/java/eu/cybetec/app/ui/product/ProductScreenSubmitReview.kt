/*
 * Posts a review for the captured product from the current rating and text state, then reloads the
 * product detail into shared state.
 */
package eu.cybetec.app.ui.product

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.ProductDetailResponse
import eu.cybetec.app.data.ProductDto
import eu.cybetec.app.data.ReviewRequest

import kotlinx.coroutines.CoroutineScope

internal class ProductScreenSubmitReview(
    private val api: ApiService,
    private val p: ProductDto,
    private val snack: SnackbarHostState,
    private val slug: String,
    private val rating: MutableState<Float>,
    private val reviewBody: MutableState<String>,
    private val detail: MutableState<ProductDetailResponse?>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // toInt truncates the rating, so 4.7 becomes 4; a blank body is sent as null.
            api.postReview(
                ReviewRequest(
                    product_id = p.id,
                    rating = rating.value.toInt(),
                    body = reviewBody.value.takeIf { it.isNotBlank() }
                )
            )
            // showSnackbar suspends until the message is dismissed, so the reload waits for it; if
            // product(slug) throws, detail keeps its old value.
            snack.showSnackbar("Atsiliepimas išsaugotas")
            // reload the product detail
            detail.value = api.product(slug)
        } catch (e: Exception) { snack.showSnackbar(e.message ?: "Klaida") }
    }
}
