/*
 * Builds the five bottom navigation items into the caller's row. One item is highlighted by
 * matching the route string, and each item navigates to a fixed route when clicked. The route is a
 * constructor value, so the highlight only changes when a new instance is built with the new
 * route. Home is the only tab that trims the back stack.
 */
package eu.cybetec.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/*
 * Bottom navigation bar for the main scaffold. Each item's `selected` is derived from the
 * current route so the highlight follows back/forward navigation.
 */
internal class AppNavBarContent(
    private val route: String,
    private val nav: NavHostController,
) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        val selectedHome = route == "home"
        // A prefix test, so both "catalog" and "catalog?categoryId=7" highlight this tab.
        val selectedCatalog = route.startsWith("catalog")
        val selectedCart = route == "cart"
        // Nested routes such as "more/listing/abc" keep More highlighted, while "moreX" does not.
        val selectedMore = route == "more" || route.startsWith("more/")
        val selectedAccount = route == "account"

        rowScope.NavigationBarItem(
            selected = selectedHome,
            onClick = {
                nav.navigate("home") {
                    // Without inclusive, this pops every entry above the existing home entry. With
                    // single-top, returning home leaves one home entry instead of stacking
                    // another.
                    popUpTo("home")
                    launchSingleTop = true
                }
            },
            icon = { Text("🏠") },
            label = { Text("Pradžia") },
        )

        rowScope.NavigationBarItem(
            selected = selectedCatalog,
            onClick = {
                nav.navigate("catalog") {
                    // Single-top only prevents a duplicate when catalog is already on top. Nothing
                    // is popped, so other tabs can pile up on the back stack.
                    launchSingleTop = true
                }
            },
            icon = { Text("📦") },
            label = { Text("Katalogas") },
        )

        rowScope.NavigationBarItem(
            selected = selectedCart,
            onClick = {
                nav.navigate("cart") {
                    launchSingleTop = true
                }
            },
            icon = { Text("🛒") },
            label = { Text("Krepšelis") },
        )

        rowScope.NavigationBarItem(
            selected = selectedMore,
            onClick = {
                nav.navigate("more") {
                    launchSingleTop = true
                }
            },
            icon = { Text("≡") },
            label = { Text("Daugiau") },
        )

        rowScope.NavigationBarItem(
            selected = selectedAccount,
            onClick = {
                nav.navigate("account") {
                    launchSingleTop = true
                }
            },
            icon = { Text("👤") },
            label = { Text("Paskyra") },
        )
    }
}
