/*
 * Shows a seller's detail screen for the slug in the back stack entry. Tapping one of the seller's
 * products opens that product's route.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import eu.cybetec.app.ui.more.SellerDetailScreen

internal class SellerDetailDestination(
    private val container: AppContainer,
    private val nav: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val api = container.api
        // A missing slug argument falls back to an empty string.
        val slug: String = entry.arguments?.getString("slug") ?: ""
        SellerDetailScreen(
            api = api,
            slug = slug,
            onProductClick = { id ->
                nav.navigate("product/$id")
            },
        )
    }
}
