/*
 * Gives MoreHubScreen a plain-function overload whose caller supplies the Composer and two Int
 * masks after the thirteen screen arguments.
 */
package eu.cybetec.app.ui.more

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import eu.cybetec.app.ui.common.lowered

private typealias Go = () -> Unit

/** MoreHubScreen with the Composer and its two change masks passed explicitly, as MoreDestination calls it. */
fun MoreHubScreen(
    onSellers: Go, onCommunity: Go, onForum: Go, onOrders: Go, onMessages: Go, onPremium: Go, onUkio: Go,
    onSellerPanel: Go, onWishlist: Go, onDeals: Go, onNearby: Go, onReferral: Go, loggedIn: Boolean,
    composer: Composer, changed: Int, changed1: Int,
) {
    // The lambda forwards its thirteen arguments to the composable overload. lowered then types it
    // as a Function16 whose last three parameters are the composer and the two masks, and it is
    // invoked in that same order.
    val body: @Composable (Go, Go, Go, Go, Go, Go, Go, Go, Go, Go, Go, Go, Boolean) -> Unit =
        { a, b, c, d, e, f, g, h, i, j, k, l, m -> MoreHubScreen(a, b, c, d, e, f, g, h, i, j, k, l, m) }
    lowered<Function16<Go, Go, Go, Go, Go, Go, Go, Go, Go, Go, Go, Go, Boolean, Composer, Int, Int, Unit>>(body).invoke(
        onSellers, onCommunity, onForum, onOrders, onMessages, onPremium, onUkio,
        onSellerPanel, onWishlist, onDeals, onNearby, onReferral, loggedIn, composer, changed, changed1,
    )
}
