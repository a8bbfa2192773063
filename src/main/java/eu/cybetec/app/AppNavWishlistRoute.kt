/*
 * Shows the wishlist with a token-presence flag plus two callbacks, one opening the account route
 * and one opening "product/<id>".
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import eu.cybetec.app.ui.features.WishlistScreen

// ─── Norų sąrašas ─────────────────────────────────────────────────────────
class AppNavWishlistRoute(private val container: AppContainer, private val nav: NavHostController, private val token: State<String?>) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The flag comes from token.value at each recomposition, and a null or blank token passes
        // false.
        WishlistScreen(container.api, !token.value.isNullOrBlank(), { nav.navigate("account") }, { nav.navigate("product/$it") })
    }
}
