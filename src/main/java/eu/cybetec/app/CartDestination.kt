/*
 * Renders the cart route. It passes CartScreen the container's API client, a logged-in flag
 * derived from the token state, a remembered callback that navigates to "account", and openUrl.
 * The callback is kept in the composition so the same instance survives recompositions until a
 * different NavHostController arrives.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import eu.cybetec.app.ui.cart.CartScreen

internal class CartDestination(
    private val container: AppContainer,
    private val nav: NavHostController,
    private val openUrl: (String) -> Unit,
    private val tokenDelegate: State<String?>
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C165@7466L27,162@7323L232:MainActivity.kt#cn1pj3")
        if (isTraceInProgress()) {
            traceEventStart(
                739317159,
                changed,
                -1,
                "eu.cybetec.app.AppNav.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:162)"
            )
        }
        val api = container.api
        val loggedIn = tokenDelegate.value?.isNotBlank() == true
        // The start and end calls of this group must stay paired so the remembered slot lines up
        // on every recomposition.
        composer.startReplaceGroup(-344764154)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        // This compares nav by identity with the instance seen on the previous composition and
        // records it for the next one.
        val accountInvalid = composer.changedInstance(nav)
        val accountNav = nav
        var accountRemembered = composer.rememberedValue()
        // On the first composition the slot holds Composer.Empty, so a new lambda is stored. Later
        // passes with the same controller skip this block and reuse the stored lambda. A new
        // controller makes accountInvalid true and rebinds the lambda to that controller.
        if (accountInvalid or (accountRemembered === Composer.Empty)) {
            accountRemembered = { accountNav.navigate("account") }
            composer.updateRememberedValue(accountRemembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onAccount = accountRemembered as () -> Unit
        composer.endReplaceGroup()
        CartScreen(api, loggedIn, onAccount, openUrl, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
