/*
 * Shows nearby sellers from the shared API and opens a seller's page under the "more/seller" route
 * when one is chosen.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import eu.cybetec.app.ui.features.NearbySellersScreen

// ─── Pardavėjai šalia ────────────────────────────────────────────────────
class AppNavNearbySellersRoute(private val container: AppContainer, private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The chosen id is appended to the path, so 7 navigates to "more/seller/7".
        NearbySellersScreen(container.api, { nav.navigate("more/seller/$it") })
    }
}
