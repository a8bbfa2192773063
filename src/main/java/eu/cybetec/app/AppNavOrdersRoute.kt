/*
 * Shows the orders list, gating it on a signed-in flag from the shared token state and wiring
 * navigation both to the account screen and to a single order.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import eu.cybetec.app.ui.more.OrdersScreen

/** Pirkimai — užsakymų sąrašą. */
class AppNavOrdersRoute(
    private val container: AppContainer,
    private val nav: NavHostController,
    private val tokenDelegate: State<String?>,
) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, entry: NavBackStackEntry) {
        val api = container.api
        // Delegating to the State makes each token change recompose this screen.
        val token by tokenDelegate
        OrdersScreen(
            api = api,
            isSignedIn = !token.isNullOrBlank(),
            onOpenAccount = { nav.navigate("account") },
            onOpenOrder = { id -> nav.navigate("more/orders/$id") },
        )
    }
}
