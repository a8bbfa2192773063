/*
 * Shows the forum list for one navigation destination, passing the container's API client to the
 * screen.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import eu.cybetec.app.ui.more.ForumScreen

/** Forumas — sąrašas. */
class AppNavForumRoute(private val container: AppContainer, private val nav: NavHostController) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, entry: NavBackStackEntry) {
        val api = container.api
        // A chosen slug is appended to the path, so slug "general" navigates to
        // "more/forum/general".
        ForumScreen(api = api, onOpenTopic = { slug -> nav.navigate("more/forum/$slug") })
    }
}
