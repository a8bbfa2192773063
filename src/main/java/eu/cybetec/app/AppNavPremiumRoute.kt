/*
 * Shows the premium screen, passing it the API client, a signed-in flag derived from the shared
 * token state, a way to reach the account destination and an external URL opener.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import eu.cybetec.app.ui.more.PremiumScreen

/** Premium. */
class AppNavPremiumRoute(
    private val container: AppContainer,
    private val nav: NavHostController,
    private val openUrl: (String) -> Unit,
    private val tokenDelegate: State<String?>,
) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, entry: NavBackStackEntry) {
        val api = container.api
        val token by tokenDelegate
        PremiumScreen(
            api = api,
            isSignedIn = !token.isNullOrBlank(),
            onOpenAccount = { nav.navigate("account") },
            openUrl = openUrl,
        )
    }
}
