/*
 * Connects the home screen to the shared API and the navigation controller. Product taps open a
 * product route, and catalog requests open the catalog, filtered when a category is given. URL
 * opening is passed through unchanged from the caller.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import eu.cybetec.app.ui.home.HomeScreen

internal class HomeDestination(
    private val container: AppContainer,
    private val nav: NavHostController,
    private val openUrl: (String) -> Unit,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val api = container.api
        HomeScreen(
            api = api,
            onProduct = { id ->
                nav.navigate("product/$id")
            },
            onOpenCatalog = { catId ->
                if (catId != null) {
                    // For example, catId 7 produces "catalog?categoryId=7". Because this also
                    // starts with "catalog", the Catalog tab stays highlighted.
                    nav.navigate("catalog?categoryId=$catId")
                } else {
                    // A null category opens the unfiltered catalog.
                    nav.navigate("catalog")
                }
            },
            openUrl = openUrl,
        )
    }
}
