/*
 * Shows the Ukio screen with the shared API and a flag for whether a token is set; its trailing
 * callback navigates to "account".
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import eu.cybetec.app.ui.more.UkioScreen

// ─── Ūkis ─────────────────────────────────────────────────────────────────
class AppNavUkioRoute(private val container: AppContainer, private val nav: NavHostController, private val token: State<String?>) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Blank tokens such as " " count as absent, the same as null.
        UkioScreen(container.api, !token.value.isNullOrBlank()) { nav.navigate("account") }
    }
}
