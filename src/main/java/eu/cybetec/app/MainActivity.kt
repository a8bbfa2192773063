package eu.cybetec.app

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

@Composable
fun AppNav(container: AppContainer, openUrl: (String) -> Unit) {
    val nav = rememberNavController()
    // Session state is collected once here and passed down, so every screen given the token
    // recomposes when it changes.
    val token by container.sessionStore.token.collectAsState()
    val userName by container.sessionStore.userName.collectAsState()
    val userEmail by container.sessionStore.userEmail.collectAsState()
    val back by nav.currentBackStackEntryAsState()
    // The route is the registered pattern, not the filled-in path. It is null until the graph has
    // an entry, and the empty string then hides the bar.
    val route = back?.destination?.route.orEmpty()

    // The bar shows only on top-level routes; every "more/..." screen hides it. The catalog
    // destination reports its pattern "catalog?categoryId={categoryId}" as its route, so the
    // prefix check is what matches it.
    Scaffold(
        bottomBar = {
            val showBar = route in listOf("home", "catalog", "cart", "more", "account") ||
                route.startsWith("catalog?")
            if (showBar) {
                NavigationBar {
                    BottomNavItems(route, nav)
                }
            }
        },
    ) { innerPadding ->
        val mod = Modifier.padding(innerPadding)
        // The app always opens on "home". Routes that differ only in their trailing segment, such
        // as "more/forum" and "more/forum/{slug}", are separate destinations.
        NavHost(navController = nav, startDestination = "home", modifier = mod, builder = {
            composable("home") {
                HomeScreen(container, nav, openUrl)
            }
            composable(
                "catalog?categoryId={categoryId}",
                arguments = listOf(
                    navArgument("categoryId") {
                        // With a null default, "catalog" opens with no category, and
                        // "catalog?categoryId=..." passes one.
                        type = NavType.StringType
                        nullable = true
                        defaultValue = null
                    },
                ),
            ) {
                CatalogScreen(container, nav)
            }
            composable(
                "product/{slug}",
                arguments = listOf(navArgument("slug") { type = NavType.StringType }),
            ) {
                ProductScreen(container, nav, token, userName, userEmail)
            }
            composable("cart") {
                CartScreen(container, nav, openUrl, token)
            }
            composable("account") {
                AccountScreen(container, token)
            }
            composable("more") {
                MoreScreen(nav, token)
            }
            composable("more/sellers") {
                SellersScreen(container, nav)
            }
            composable(
                "more/seller/{slug}",
                arguments = listOf(navArgument("slug") { type = NavType.StringType }),
            ) {
                SellerScreen(container, nav)
            }
            composable("more/community") {
                CommunityScreen(container, nav)
            }
            composable(
                "more/listing/{slug}",
                arguments = listOf(navArgument("slug") { type = NavType.StringType }),
            ) {
                ListingScreen(container)
            }
            composable("more/forum") {
                ForumScreen(container, nav)
            }
            composable(
                "more/forum/{slug}",
                arguments = listOf(navArgument("slug") { type = NavType.StringType }),
            ) {
                ForumThreadScreen(container)
            }
            composable("more/seller-panel") {
                SellerPanelScreen(container, nav, token)
            }
            composable("more/orders") {
                OrdersScreen(container, nav, token)
            }
            composable(
                "more/orders/{id}",
                arguments = listOf(navArgument("id") { type = NavType.IntType }),
            ) {
                // The id segment must be an integer because it is declared IntType; another value
                // does not match this route.
                OrderScreen(container)
            }
            composable("more/messages") {
                MessagesScreen(container, nav, token)
            }
            composable("more/premium") {
                PremiumScreen(container, nav, openUrl, token)
            }
            composable("more/ukio") {
                UkioScreen(container, nav, token)
            }
            composable("more/wishlist") {
                WishlistScreen(container, nav, token)
            }
            composable("more/deals") {
                DealsScreen(container, nav)
            }
            composable("more/nearby") {
                NearbyScreen(container, nav)
            }
            composable("more/referral") {
                ReferralScreen(container, nav, token)
            }
        },)
    }
}
