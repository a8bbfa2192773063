package eu.cybetec.app.ui.product

import androidx.compose.runtime.Composer
import eu.cybetec.app.data.ApiService

/**
 * Holds every argument so the body can be run later from a Composer and an Int; all values pass
 * through unchanged.
 */
internal class ProductScreenLambda0(
    private val slug: String,
    private val api: ApiService,
    private val inWishlist: Boolean,
    private val userName: String?,
    private val userEmail: String?,
    private val onAdded: () -> Unit,
    private val onContact: () -> Unit,
    private val x: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        productScreenCall0(slug, api, inWishlist, userName, userEmail, onAdded, onContact, x, p1, p2)   }
}
