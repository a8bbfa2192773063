/*
 * Drives the wishlist, deals, nearby-sellers and referral screens of the running app through
 * Robolectric and the Compose test rule, against the stub shop server that the app's API points
 * at. Each test first prepares data through the same API client the app uses, such as sign-ins,
 * wishlist toggles and referral codes. It then steers the UI with the tap, type and waitFor
 * helpers, which poll for text instead of sleeping. One test shows the deals screen alone, on a
 * second stub whose seed has been edited.
 */
package eu.cybetec.app

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import eu.cybetec.app.data.WishlistToggleRequest
import eu.cybetec.app.ui.features.DealsScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeatureScreensTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Gives the vertical offset of the first node that shows the text, after it is scrolled into
     * view; a smaller value means the node sits higher, so two calls compare list order.
     */
    private fun top(text: String) = rule.node(text).fetchSemanticsNode().boundsInRoot.top

    @Test fun theWishlistListsHeartedProductsThatOpen() {
        signIn("Laura")
        // A new user's wishlist starts empty, so this single toggle adds product 5 rather than
        // removing it.
        runBlocking { api.toggleWishlist(WishlistToggleRequest(5)) }
        rule.tap("Daugiau", "Norų sąrašas", "Liepų medus")
        rule.waitFor("Šių metų liepų medus, 1 kg.")
    }

    @Test fun dealsListTheProductsOnSaleThatOpen() {
        rule.tap("Daugiau", "Akcijos")
        rule.waitFor("Grietinė")
        assertTrue(rule.gone("Liepų medus"))
        rule.tap("Morkos")
        rule.waitFor("Saldžios morkos, 1 kg.")
    }

    @Test fun noDealsSaysSo() {
        // Renames every sale_price key in a copy of the seed, so the stub finds no product on sale
        // and returns an empty deals list.
        val api = apiWithSeed { it.replace("\"sale_price\"", "\"old_price\"") }
        // Replaces the activity's whole content with the deals screen alone, fed by the second
        // client instead of the app's own.
        rule.runOnUiThread { rule.activity.setContent { DealsScreen(api) {} } }
        rule.waitFor("Akcijų šiuo metu nėra.")
    }

    @Test fun nearbySellersAroundTheDefaultPointThenTypedCoordinates() {
        rule.tap("Daugiau", "Pardavėjai šalia")
        rule.waitFor("Pienių ūkis")
        // The stub returns nearby sellers sorted nearest first, so the nearer one is drawn above.
        assertTrue(top("Žalioji lysvė") < top("Pienių ūkis"))
        assertTrue(rule.gone("Bitininko medus"))
        // A comma as decimal separator is expected to be refused.
        rule.type("Platuma", "54,68")
        rule.tap("Ieškoti")
        rule.waitFor("Neteisingos koordinatės")
        rule.type("Platuma", "54.8985")
        rule.type("Ilguma", "23.9036")
        rule.tap("Ieškoti")
        rule.waitFor("Bitininko medus")
        assertTrue(rule.gone("Žalioji lysvė"))
        // Latitude 0 with the same longitude is expected to leave no seller inside the radius.
        rule.type("Platuma", "0")
        rule.tap("Ieškoti")
        rule.waitFor("Šiuo spinduliu pardavėjų nerasta.")
    }

    @Test fun myLocationSearchesAroundTheLastKnownFixAndASellerOpens() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.7033; longitude = 21.1443; time = System.currentTimeMillis()
        })
        rule.tap("Daugiau", "Pardavėjai šalia")
        rule.waitFor("Pajūrio mėsa")
        rule.type("Platuma", "54.6872")
        rule.type("Ilguma", "25.2797")
        rule.tap("Ieškoti")
        rule.waitFor("Žalioji lysvė")
        rule.tap("Mano vieta")
        // "55.70330" is the fix's latitude 55.7033 written with five decimals, which shows that
        // the button put the fix back into the field.
        rule.waitFor("55.70330")
        rule.tap("Pajūrio mėsa")
        rule.waitFor("Rūkyta šoninė")
    }

    @Test fun referralShowsTheCodeWhoJoinedAndShares() {
        signIn("Tadas")
        val code = runBlocking { api.referral() }.referralCode
        // Keeps the stored session token from before a second account is registered.
        val mine = app.container.sessionStore.token.value
        register("Dovilė", referralCode = code)
        // Registering the invitee through the API must not replace the inviter's session that the
        // app keeps.
        assertEquals(mine, app.container.sessionStore.token.value)
        rule.tap("Daugiau", "Siūlyk draugui")
        listOf(code, "Pakviestų: 1", "· Dovilė").forEach { rule.waitFor(it) }
        rule.tap("Dalintis")
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT is
        // what gets shared; the stub builds share_url as root + "r/" + code, hence the ending
        // checked below.
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains(code) && text.endsWith("/r/$code"))
    }
}
