/*
 * Robolectric UI tests for the screens that need an account. They drive MainActivity with tap and
 * waitFor and set up data directly through api calls inside runBlocking. They cover the sign-in
 * prompt on each account entry, an order's detail lines, an inquiry that its seller marks read,
 * and Premium opening a payment page without granting Premium.
 */
package eu.cybetec.app

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import eu.cybetec.app.data.AddCartRequest
import eu.cybetec.app.data.CheckoutRequest
import eu.cybetec.app.data.ContactRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Back is sent through the activity's dispatcher on the UI thread, as the system back button
     * would be.
     */
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test fun signedOutEachAsksToSignIn() {
        rule.tap("Daugiau")
        // These are the same seven entries the hub flags as needing an account.
        for (entry in listOf("Pirkimai", "Žinutės", "Premium", "Ūkis", "Pardavėjo skydas", "Norų sąrašas", "Siūlyk draugui")) {
            // Taps the entry and then its Prisijungti button; seeing Slaptažodis shows that the
            // account screen opened.
            rule.tap(entry, "Prisijungti")
            rule.waitFor("Slaptažodis")
            // Two backs leave the account screen and then the entry, so the next loop starts from
            // the hub.
            back()
            back()
        }
    }

    @Test fun ordersListTheOrderAndOpenItWithItsLines() {
        signIn("Vytas")
        val order = runBlocking {
            api.addToCart(AddCartRequest(2, 2))
            // The !! fails the test at once if checkout returns no order.
            api.checkout(CheckoutRequest("Vytas", "+37060000000", "Kaunas", paymentMethod = "pay_seller")).order!!
        }
        // Product 2 in quantity 2 totals 2,40 €, the same amount CartTest expects for the Morkos
        // line.
        rule.tap("Daugiau", "Pirkimai", "Nr. ${order.orderNumber} · 2,40 €")
        listOf("Morkos x2 = 2,40 €", "Būsena: new", "Apmokėjimas: pay_seller · unpaid").forEach { rule.waitFor(it) }
    }

    @Test fun anInquiryShowsAsSentAndTheSellerMarksItRead() {
        // seller returns that seller's session and product. The buyer signs in after it, so the
        // inquiry is sent from the buyer's account.
        val (sellerSession, product) = seller("Obelų sodas", "Obuoliai")
        signIn("Greta")
        runBlocking { api.contactSeller(ContactRequest(productId = product.id, name = "Greta", email = "greta@test.lt", body = "Ar turite daugiau?")) }
        rule.tap("Daugiau", "Žinutės")
        rule.waitFor("Kam: Obelų sodas")
        back()
        // The buyer's screen is left first with back, then the seller's session is put in place.
        use(sellerSession)
        rule.tap("Žinutės", "Pažymėti kaip perskaitytą")
        rule.waitFor("Perskaityta")
        // single fails unless the seller's inbox holds exactly one received message.
        assertTrue(runBlocking { api.inbox().received.single().readAt } != null)
    }

    @Test fun premiumOpensThePaymentPageAndMakesNobodyPremium() {
        signIn("Paulius")
        rule.tap("Daugiau", "Premium", "Pirkti Premium")
        assertTrue(rule.openedUrl()!!.contains("/pay/premium/"))
        // Opening the payment URL by itself must leave isPremium false.
        assertFalse(runBlocking { api.me().isPremium })
    }
}
