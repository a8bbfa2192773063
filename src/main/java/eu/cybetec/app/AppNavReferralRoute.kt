/*
 * Shows the referral screen with a flag telling whether a non-blank token is held; its callback
 * opens the account route.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import eu.cybetec.app.ui.features.ReferralScreen

// ─── Siūlyk draugui (referralai) ──────────────────────────────────────────
class AppNavReferralRoute(private val container: AppContainer, private val nav: NavHostController, private val token: State<String?>) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Null, empty or blank tokens give false, and reading the State here recomposes on token
        // change.
        ReferralScreen(container.api, !token.value.isNullOrBlank(), { nav.navigate("account") })
    }
}
