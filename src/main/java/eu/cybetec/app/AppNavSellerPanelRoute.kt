/*
 * Shows the seller panel, giving it the API client, a signed-in flag computed from the shared
 * token state and a callback that navigates to the account destination.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import eu.cybetec.app.ui.more.SellerPanelScreen

/** Pardavėjo skydas. */
class AppNavSellerPanelRoute(
    private val container: AppContainer,
    private val nav: NavHostController,
    private val tokenDelegate: State<String?>,
) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, entry: NavBackStackEntry) {
        val api = container.api
        val token by tokenDelegate
        // A null or blank token marks the user as signed out; the screen receives only this flag,
        // not the token itself.
        SellerPanelScreen(api = api, isSignedIn = !token.isNullOrBlank(), onOpenAccount = { nav.navigate("account") })
    }
}
