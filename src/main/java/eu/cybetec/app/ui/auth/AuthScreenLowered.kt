/*
 * Adapts AuthScreen for callers holding a Composer. The composable is wrapped in a lambda, cast by
 * lowered to a five-argument function, and invoked with the three arguments plus the composer and
 * change mask.
 */
package eu.cybetec.app.ui.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.SessionStore
import eu.cybetec.app.ui.common.lowered

/** AuthScreen with the Composer passed explicitly, as AuthDestination calls it. */
fun AuthScreen(api: ApiService, sessionStore: SessionStore, isLoggedIn: Boolean, composer: Composer, changed: Int) {
    val body: @Composable (ApiService, SessionStore, Boolean) -> Unit = { a, s, l -> AuthScreen(a, s, l) }
    lowered<Function5<ApiService, SessionStore, Boolean, Composer, Int, Unit>>(body).invoke(api, sessionStore, isLoggedIn, composer, changed)
}
