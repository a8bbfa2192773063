/*
 * Renders the authentication route. On each composition it takes the API client and session store
 * from AppContainer, derives a logged-in flag from the token state, and passes all three to
 * AuthScreen. The class has the shape of a Navigation Compose destination content block, with the
 * Composer and change flags passed explicitly. The scope and backStackEntry arguments go unused.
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
import eu.cybetec.app.ui.auth.AuthScreen

internal class AuthDestination(
    private val container: AppContainer,
    private val tokenDelegate: State<String?>
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C170@7622L186:MainActivity.kt#cn1pj3")
        // Tracing is recorded only while a trace is in progress, and the matching end call below
        // sits under the same check so the pair stays balanced.
        if (isTraceInProgress()) {
            traceEventStart(
                -1844371770,
                changed,
                -1,
                "eu.cybetec.app.AppNav.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:170)"
            )
        }
        val api = container.api
        val sessionStore = container.sessionStore
        // The flag is true only for a non-null, non-blank token: null or "  " gives false, and
        // "abc" gives true. Reading value during composition makes this route recompose when the
        // token changes.
        val loggedIn = tokenDelegate.value?.isNotBlank() == true
        AuthScreen(api, sessionStore, loggedIn, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
