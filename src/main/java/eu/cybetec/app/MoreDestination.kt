/*
 * Builds the More hub route. It creates twelve navigation callbacks, each sending the
 * NavHostController to one route under "more/", derives a logged-in flag from the token state, and
 * passes everything to MoreHubScreen. Every callback lives in its own replace group with the same
 * remember pattern, so the groups must keep this order and count across recompositions for each
 * slot to line up. Tracing wraps the whole body only while a trace is in progress.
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
import eu.cybetec.app.ui.more.MoreHubScreen

internal class MoreDestination(
    private val nav: NavHostController,
    private val tokenDelegate: State<String?>
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * This suppression covers every cast of rememberedValue's Any? result back to () -> Unit in
     * the groups below.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // This is tooling metadata for this composable, and the string is kept as given.
        sourceInformation(
            composer,
            "C178@7919L32,179@7987L34,180@8053L30,181@8116L31,182@8182L33,183@8249L32,184@8312L29,185@8379L37,186@8451L33,187@8516L30,188@8579L31,189@8645L33,177@7872L882:MainActivity.kt#cn1pj3"
        )
        // The trace start and the end call at the bottom are both guarded by isTraceInProgress, so
        // nothing is recorded when tracing is off and the pair stays balanced.
        if (isTraceInProgress()) {
            traceEventStart(
                -133093403,
                changed,
                -1,
                "eu.cybetec.app.AppNav.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:177)"
            )
        }
        // Each navigation callback is remembered and recreated only when the NavHostController instance changes
        val sellersNav = nav
        // This opens the first remember group. Each group gets its own key so each callback keeps
        // a separate slot.
        composer.startReplaceGroup(-344749653)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        // This compares nav by identity with the instance seen on the previous composition and
        // records it for the next pass.
        val sellersInvalid = composer.changedInstance(sellersNav)
        var sellersRemembered = composer.rememberedValue()
        // On the first composition the slot reads Composer.Empty and a new lambda is stored. A
        // later pass with the same controller skips the block and reuses that lambda. A different
        // controller makes sellersInvalid true and rebinds the lambda to it.
        if (sellersInvalid or (sellersRemembered === Composer.Empty)) {
            // The lambda captures the local copy, so it keeps the controller it was created with
            // until this block runs again.
            sellersRemembered = { sellersNav.navigate("more/sellers") }
            composer.updateRememberedValue(sellersRemembered)
        }
        val onSellers = sellersRemembered as () -> Unit
        // Each end call closes the group opened above it. A missing or extra call would shift
        // every later remembered slot.
        composer.endReplaceGroup()
        val communityNav = nav
        // This group repeats the sellers pattern with its own key. Reordering or removing a group
        // changes which stored lambda each later group reads back.
        composer.startReplaceGroup(-344747475)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val communityInvalid = composer.changedInstance(communityNav)
        var communityRemembered = composer.rememberedValue()
        if (communityInvalid or (communityRemembered === Composer.Empty)) {
            communityRemembered = { communityNav.navigate("more/community") }
            composer.updateRememberedValue(communityRemembered)
        }
        val onCommunity = communityRemembered as () -> Unit
        composer.endReplaceGroup()
        val forumNav = nav
        // The forum callback is recreated only when the nav instance changes, not when the token
        // changes, because the token is read later and outside every group.
        composer.startReplaceGroup(-344745367)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val forumInvalid = composer.changedInstance(forumNav)
        var forumRemembered = composer.rememberedValue()
        if (forumInvalid or (forumRemembered === Composer.Empty)) {
            forumRemembered = { forumNav.navigate("more/forum") }
            composer.updateRememberedValue(forumRemembered)
        }
        val onForum = forumRemembered as () -> Unit
        composer.endReplaceGroup()
        val ordersNav = nav
        composer.startReplaceGroup(-344743350)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val ordersInvalid = composer.changedInstance(ordersNav)
        var ordersRemembered = composer.rememberedValue()
        if (ordersInvalid or (ordersRemembered === Composer.Empty)) {
            ordersRemembered = { ordersNav.navigate("more/orders") }
            composer.updateRememberedValue(ordersRemembered)
        }
        val onOrders = ordersRemembered as () -> Unit
        composer.endReplaceGroup()
        val messagesNav = nav
        composer.startReplaceGroup(-344741236)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val messagesInvalid = composer.changedInstance(messagesNav)
        var messagesRemembered = composer.rememberedValue()
        if (messagesInvalid or (messagesRemembered === Composer.Empty)) {
            messagesRemembered = { messagesNav.navigate("more/messages") }
            composer.updateRememberedValue(messagesRemembered)
        }
        val onMessages = messagesRemembered as () -> Unit
        composer.endReplaceGroup()
        val premiumNav = nav
        composer.startReplaceGroup(-344739093)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val premiumInvalid = composer.changedInstance(premiumNav)
        var premiumRemembered = composer.rememberedValue()
        if (premiumInvalid or (premiumRemembered === Composer.Empty)) {
            premiumRemembered = { premiumNav.navigate("more/premium") }
            composer.updateRememberedValue(premiumRemembered)
        }
        val onPremium = premiumRemembered as () -> Unit
        composer.endReplaceGroup()
        val ukioNav = nav
        // Route strings are plain literals. Each must match a destination known to this
        // NavHostController, or navigate throws when the callback is invoked.
        composer.startReplaceGroup(-344737080)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val ukioInvalid = composer.changedInstance(ukioNav)
        var ukioRemembered = composer.rememberedValue()
        if (ukioInvalid or (ukioRemembered === Composer.Empty)) {
            ukioRemembered = { ukioNav.navigate("more/ukio") }
            composer.updateRememberedValue(ukioRemembered)
        }
        val onUkio = ukioRemembered as () -> Unit
        composer.endReplaceGroup()
        val sellerPanelNav = nav
        // The seller panel callback is built whether or not the user is logged in. Only the flag
        // passed later reflects the token.
        composer.startReplaceGroup(-344734928)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val sellerPanelInvalid = composer.changedInstance(sellerPanelNav)
        var sellerPanelRemembered = composer.rememberedValue()
        if (sellerPanelInvalid or (sellerPanelRemembered === Composer.Empty)) {
            sellerPanelRemembered = { sellerPanelNav.navigate("more/seller-panel") }
            composer.updateRememberedValue(sellerPanelRemembered)
        }
        val onSellerPanel = sellerPanelRemembered as () -> Unit
        composer.endReplaceGroup()
        val wishlistNav = nav
        composer.startReplaceGroup(-344732628)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val wishlistInvalid = composer.changedInstance(wishlistNav)
        var wishlistRemembered = composer.rememberedValue()
        if (wishlistInvalid or (wishlistRemembered === Composer.Empty)) {
            wishlistRemembered = { wishlistNav.navigate("more/wishlist") }
            composer.updateRememberedValue(wishlistRemembered)
        }
        val onWishlist = wishlistRemembered as () -> Unit
        composer.endReplaceGroup()
        val dealsNav = nav
        composer.startReplaceGroup(-344730551)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val dealsInvalid = composer.changedInstance(dealsNav)
        var dealsRemembered = composer.rememberedValue()
        if (dealsInvalid or (dealsRemembered === Composer.Empty)) {
            dealsRemembered = { dealsNav.navigate("more/deals") }
            composer.updateRememberedValue(dealsRemembered)
        }
        val onDeals = dealsRemembered as () -> Unit
        composer.endReplaceGroup()
        val nearbyNav = nav
        // The same pattern continues for the last groups. Adding a callback means adding a whole
        // group with a new key, not reusing an existing one.
        composer.startReplaceGroup(-344728534)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val nearbyInvalid = composer.changedInstance(nearbyNav)
        var nearbyRemembered = composer.rememberedValue()
        if (nearbyInvalid or (nearbyRemembered === Composer.Empty)) {
            nearbyRemembered = { nearbyNav.navigate("more/nearby") }
            composer.updateRememberedValue(nearbyRemembered)
        }
        val onNearby = nearbyRemembered as () -> Unit
        composer.endReplaceGroup()
        val referralNav = nav
        composer.startReplaceGroup(-344726420)
        sourceInformation(composer, "CC(remember):MainActivity.kt#9igjgp")
        val referralInvalid = composer.changedInstance(referralNav)
        var referralRemembered = composer.rememberedValue()
        if (referralInvalid or (referralRemembered === Composer.Empty)) {
            referralRemembered = { referralNav.navigate("more/referral") }
            composer.updateRememberedValue(referralRemembered)
        }
        val onReferral = referralRemembered as () -> Unit
        composer.endReplaceGroup()
        // The token is read after all groups and outside them, so a token change recomposes this
        // body without invalidating any remembered callback. A null or blank token gives false.
        val loggedIn = tokenDelegate.value?.isNotBlank() == true
        // Arguments are positional and all callbacks share the type () -> Unit. Swapping two of
        // them would still compile but wire a button to the wrong route.
        MoreHubScreen(
            onSellers,
            onCommunity,
            onForum,
            onOrders,
            onMessages,
            onPremium,
            onUkio,
            onSellerPanel,
            onWishlist,
            onDeals,
            onNearby,
            onReferral,
            loggedIn,
            composer,
            0,
            0
        )
        // This closes the trace opened at the top, under the same check.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
