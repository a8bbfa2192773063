/*
 * Connects the community screen to the shared API. Tapping a listing pushes that listing's detail
 * route, which sits under the More section.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import eu.cybetec.app.ui.more.CommunityScreen

internal class CommunityDestination(
    private val container: AppContainer,
    private val nav: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val api = container.api
        CommunityScreen(
            api = api,
            onListingClick = { slug ->
                nav.navigate("more/listing/$slug")
            },
        )
    }
}
