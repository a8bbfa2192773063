/*
 * Renders the product detail route. It reads the product slug from the back-stack arguments, takes
 * the API client from the container, and reads the token, user name and user email states. It then
 * builds remembered callbacks for the "account" and "cart" routes before calling ProductScreen.
 * The two remember groups sit in a fixed order so each keeps its own slot across recompositions.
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
import eu.cybetec.app.ui.product.ProductScreen

internal class ProductDestination(
    private val container: AppContainer,
    private val nav: NavHostController,
    private val tokenDelegate: State<String?>,
    private val userNameDelegate: State<String?>,
    private val userEmailDelegate: State<String?>
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C157@7157L27,158@7216L24,151@6854L405:MainActivity.kt#cn1pj3")
        if (isTraceInProgress()) {
            traceEventStart(
                -971961208,
                changed,
                -1,
                "eu.cybetec.app.AppNav.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:151)"
            )
        }
        // If the arguments are missing or have no "slug" key, the value falls back to an empty
        // string, which is passed to ProductScreen unchanged.
        val slug = backStackEntry.arguments?.getString("slug") ?: ""
        val api = container.api
        // This is true only for a non-null, non-blank token. For example, null or "" gives false.
        val loggedIn = tokenDelegate.value?.isNotBlank() == true
        // Both values stay nullable and are passed as is. Reading them during composition makes
        // this route recompose when the stored name or email changes.
        val userName = userNameDelegate.value
        val userEmail = userEmailDelegate.value
        // Navigation callbacks are remembered and recreated only when the NavHostController instance changes
        composer.startReplaceGroup(-344774042)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val accountInvalid = composer.changedInstance(nav)
        val accountNav = nav
        var accountRemembered = composer.rememberedValue()
        // The first pass finds Composer.Empty and stores the lambda. Later passes reuse it unless
        // changedInstance saw a different controller.
        if (accountInvalid or (accountRemembered === Composer.Empty)) {
            accountRemembered = { accountNav.navigate("account") }
            composer.updateRememberedValue(accountRemembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onAccount = accountRemembered as () -> Unit
        composer.endReplaceGroup()
        // The second group opens only after the first has closed. Its own changedInstance check
        // means each callback tracks nav separately.
        composer.startReplaceGroup(-344772157)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val cartInvalid = composer.changedInstance(nav)
        val cartNav = nav
        var cartRemembered = composer.rememberedValue()
        if (cartInvalid or (cartRemembered === Composer.Empty)) {
            cartRemembered = { cartNav.navigate("cart") }
            composer.updateRememberedValue(cartRemembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onCart = cartRemembered as () -> Unit
        composer.endReplaceGroup()
        ProductScreen(
            slug,
            api,
            loggedIn,
            userName,
            userEmail,
            onAccount,
            onCart,
            composer,
            0
        )
        // This ends the trace started above, under the same check, so starts and ends stay paired.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
