package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import eu.cybetec.app.ui.more.SellersScreen

/** Content of the sellers route; opening a seller navigates to its detail page. */
@Composable
fun SellersRoute(scope: AnimatedContentScope, entry: NavBackStackEntry, container: AppContainer, nav: NavHostController) {
    // Remembered per nav controller so SellersScreen receives the same lambda on each
    // recomposition rather than a fresh instance.
    SellersScreen(container.api, remember(nav) { { id: String -> nav.navigate("more/seller/$id") } })
}
