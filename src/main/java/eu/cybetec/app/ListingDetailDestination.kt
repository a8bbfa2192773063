/*
 * Reads the listing slug from the back stack entry and shows the listing detail screen.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import eu.cybetec.app.ui.more.ListingDetailScreen

internal class ListingDetailDestination(
    private val container: AppContainer,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val api = container.api
        // If the argument is missing, the slug becomes an empty string rather than null.
        val slug: String = entry.arguments?.getString("slug") ?: ""
        ListingDetailScreen(
            api = api,
            slug = slug,
        )
    }
}
