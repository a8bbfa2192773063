/*
 * Shows the catalog for a navigation entry, passing an optional category and opening a product's
 * route when one is picked.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import eu.cybetec.app.ui.catalog.CatalogScreen

class AppNavCatalogRoute(private val container: AppContainer, private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing or non-numeric argument such as "abc" gives null instead of failing.
        val cat = entry.arguments?.getString("categoryId")?.toIntOrNull()
        CatalogScreen(container.api, { nav.navigate("product/$it") }, cat)
    }
}
