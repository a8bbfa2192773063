/*
 * Restart callback holding the product screen's arguments; each invocation forwards them, with the
 * given composer and force value, to restartProductScreen.
 */
package eu.cybetec.app.ui.product

import androidx.compose.runtime.Composer
import eu.cybetec.app.data.ApiService

internal class ProductScreenLambda0(
    private val slug: String,
    private val api: ApiService,
    private val isLoggedIn: Boolean,
    private val userName: String?,
    private val userEmail: String?,
    private val onNeedAuth: () -> Unit,
    private val onAdded: () -> Unit,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        // changed is the value captured at construction, passed separately from force.
        restartProductScreen(slug, api, isLoggedIn, userName, userEmail, onNeedAuth, onAdded, changed, composer, force)   }
}
