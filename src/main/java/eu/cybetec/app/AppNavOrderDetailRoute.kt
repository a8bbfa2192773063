/*
 * Shows one order's details, taking the order id from the back-stack entry's arguments.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import eu.cybetec.app.ui.more.OrderDetailScreen

/** Pirkimai — užsakymo detalės. */
class AppNavOrderDetailRoute(private val container: AppContainer) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, entry: NavBackStackEntry) {
        val api = container.api
        OrderDetailScreen(
            api = api,
            orderId = entry.arguments?.getInt("id") ?: 0,
        )
    }
}
