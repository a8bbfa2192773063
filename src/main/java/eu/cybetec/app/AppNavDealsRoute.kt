/*
 * Shows the deals screen with the shared API; picking an item navigates to "product/<id>".
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import eu.cybetec.app.ui.features.DealsScreen

// ─── Akcijos ──────────────────────────────────────────────────────────────
class AppNavDealsRoute(private val container: AppContainer, private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The lambda receives the selected id and builds the route string, so 42 becomes
        // "product/42".
        DealsScreen(container.api, { nav.navigate("product/$it") })
    }
}
