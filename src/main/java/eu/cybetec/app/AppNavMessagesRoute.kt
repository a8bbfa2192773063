/*
 * Shows the messages list, deriving the signed-in flag from a shared token state and offering
 * navigation to the account destination.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import eu.cybetec.app.ui.more.MessagesScreen

/** Žinutės — sąrašas. */
class AppNavMessagesRoute(
    private val container: AppContainer,
    private val nav: NavHostController,
    private val tokenDelegate: State<String?>,
) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, entry: NavBackStackEntry) {
        val api = container.api
        // Reading the delegated State inside the composable makes a token change recompose this
        // route.
        val token by tokenDelegate
        MessagesScreen(
            api = api,
            isSignedIn = !token.isNullOrBlank(),
            onOpenAccount = { nav.navigate("account") },
        )
    }
}
