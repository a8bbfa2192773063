/*
 * Starts the app and routes every screen. The activity takes the shared container from the
 * application object and passes it to AppNav, along with a callback that opens a URL through an
 * ACTION_VIEW intent. AppNav holds one nav controller and collects the session's token, user name
 * and email as Compose state. It maps each route string to a destination, passing the container,
 * the controller and those states on. Navigation calls elsewhere must use route strings that match
 * the patterns registered in the NavHost.
 */
package eu.cybetec.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import eu.cybetec.app.ui.theme.VietiniaiTheme

/** The app's start: shows AppNav with the application's container; URLs open outside the app. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException unless the application object is a VietiniaiApp.
        val container = (application as VietiniaiApp).container
        setContent {
            VietiniaiTheme {
                // Uri.parse accepts any string, so openUrl hands the intent to whichever installed
                // app resolves that URI.
                AppNav(container) { url -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            }
        }
    }
}

@Composable
fun AppNav(container: AppContainer, openUrl: (String) -> Unit) {
    val nav = rememberNavController()
    // These stay State objects rather than read values, so only the destinations that read them
    // react to login or logout.
    val token = container.sessionStore.token.collectAsState()
    val userName = container.sessionStore.userName.collectAsState()
    val userEmail = container.sessionStore.userEmail.collectAsState()
    val back by nav.currentBackStackEntryAsState()
    // This is the registered pattern, not the filled-in path. A catalog entry reports
    // "catalog?categoryId={categoryId}" whatever id it got. Before the first entry exists, route
    // is empty and the bar stays hidden.
    val route = back?.destination?.route.orEmpty()

    // The bar only appears on the five top-level screens, including any catalog entry, which is
    // why the check also tests the "catalog?" prefix.
    Scaffold(
        bottomBar = {
            val showBar = route in listOf("home", "catalog", "cart", "more", "account") ||
                route.startsWith("catalog?")
            if (showBar) {
                NavigationBar {
                    // AppNavBarContent returns a function that is run with the NavigationBar's
                    // RowScope as this.
                    AppNavBarContent(route, nav)(this)
                }
            }
        },
    ) { innerPadding ->
        val mod = Modifier.padding(innerPadding)
        // Padding from the Scaffold keeps page content clear of the bottom bar. The start
        // destination must be one of the routes registered below.
        NavHost(navController = nav, startDestination = "home", modifier = mod, builder = {
            composable("home") {
                HomeDestination(container, nav, openUrl)(this, it)
            }
            composable(
                "catalog?categoryId={categoryId}",
                arguments = listOf(
                    navArgument("categoryId") {
                        type = NavType.StringType
                        nullable = true
                        // Because the argument is nullable with a null default, navigating to
                        // "catalog?categoryId=5" yields "5", while plain "catalog" still matches
                        // and yields null.
                        defaultValue = null
                    },
                ),
            ) {
                AppNavCatalogRoute(container, nav)(this, it)
            }
            composable(
                "product/{slug}",
                arguments = listOf(navArgument("slug") { type = NavType.StringType }),
            ) {
                ProductDestination(container, nav, token, userName, userEmail)(this, it, currentComposer, 0)
            }
            composable("cart") {
                CartDestination(container, nav, openUrl, token)(this, it, currentComposer, 0)
            }
            composable("account") {
                // The token is passed so the account screen can follow the session as it changes.
                AuthDestination(container, token)(this, it, currentComposer, 0)
            }
            composable("more") {
                MoreDestination(nav, token)(this, it, currentComposer, 0)
            }
            composable("more/sellers") {
                SellersRoute(this, it, container, nav)
            }
            composable(
                "more/seller/{slug}",
                arguments = listOf(navArgument("slug") { type = NavType.StringType }),
            ) {
                SellerDetailDestination(container, nav)(this, it)
            }
            composable("more/community") {
                CommunityDestination(container, nav)(this, it)
            }
            composable(
                "more/listing/{slug}",
                arguments = listOf(navArgument("slug") { type = NavType.StringType }),
            ) {
                // Each slug route reads its text argument from the back stack entry given as it.
                ListingDetailDestination(container)(this, it)
            }
            composable("more/forum") {
                AppNavForumRoute(container, nav)(this, it)
            }
            composable(
                "more/forum/{slug}",
                arguments = listOf(navArgument("slug") { type = NavType.StringType }),
            ) {
                AppNavForumTopicRoute(container)(this, it)
            }
            composable("more/seller-panel") {
                AppNavSellerPanelRoute(container, nav, token)(this, it)
            }
            composable("more/orders") {
                AppNavOrdersRoute(container, nav, token)(this, it)
            }
            composable(
                "more/orders/{id}",
                arguments = listOf(navArgument("id") { type = NavType.IntType }),
            ) {
                AppNavOrderDetailRoute(container)(this, it)
            }
            composable("more/messages") {
                AppNavMessagesRoute(container, nav, token)(this, it)
            }
            composable("more/premium") {
                // Premium also gets openUrl, so it can send the user outside the app, as the cart
                // does.
                AppNavPremiumRoute(container, nav, openUrl, token)(this, it)
            }
            composable("more/ukio") {
                AppNavUkioRoute(container, nav, token)(this, it)
            }
            composable("more/wishlist") {
                AppNavWishlistRoute(container, nav, token)(this, it)
            }
            composable("more/deals") {
                AppNavDealsRoute(container, nav)(this, it)
            }
            composable("more/nearby") {
                AppNavNearbySellersRoute(container, nav)(this, it)
            }
            composable("more/referral") {
                AppNavReferralRoute(container, nav, token)(this, it)
            }
        },)
    }
}
