/*
 * Shows one forum topic, reading its slug from the back-stack entry's arguments and passing it,
 * with the container's API client, to the detail screen.
 */
package eu.cybetec.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import eu.cybetec.app.ui.more.ForumTopicDetailScreen

/** Forumas — pokalbis pagal slug. */
class AppNavForumTopicRoute(private val container: AppContainer) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, entry: NavBackStackEntry) {
        val api = container.api
        // A missing argument bundle or a missing key yields an empty slug rather than null.
        val slug = entry.arguments?.getString("slug").orEmpty()
        ForumTopicDetailScreen(api = api, slug = slug)
    }
}
