/*
 * Exercises the seller panel reached from "Daugiau": registering as a seller, adding, repricing
 * and deleting products, moving an order's status and reading inquiries. Setup goes through the
 * API, with helpers that register throwaway users and swap the app's stored session through use.
 * This lets one test act first as a buyer and then as the seller. Results are checked on screen
 * and also by asking the stub through the API.
 */
package eu.cybetec.app

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import eu.cybetec.app.data.AddCartRequest
import eu.cybetec.app.data.CheckoutRequest
import eu.cybetec.app.data.ContactRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SellerPanelTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun openPanel() = rule.tap("Daugiau", "Pardavėjo skydas")

    @Test fun aUserRegistersAsSellerAndAddsAProductToTheCatalogue() {
        signIn("Agnė")
        openPanel()
        rule.type("Įmonės pavadinimas", "Agnės ūkis")
        rule.type("Miestas", "Molėtai")
        rule.type("Telefonas", "+37062222222")
        rule.tap("Registruotis pardavėju")
        rule.waitFor("Aktyvios prekės: 0")
        rule.type("Pavadinimas", "Kiaušiniai")
        rule.type("Kaina", "2.5")
        rule.type("Kiekis", "30")
        rule.tap("Daržovės", "Pridėti prekę")
        rule.waitFor("Aktyvios prekės: 1")
        // single() fails unless exactly one catalogue product matches this name.
        assertEquals("Agnės ūkis", runBlocking { api.products("Kiaušiniai").data.single().seller?.companyName })
    }

    @Test fun blankRegistrationFieldsSendNothing() {
        signIn("Simas")
        openPanel()
        rule.type("Įmonės pavadinimas", "Simo ūkis")
        rule.tap("Registruotis pardavėju")
        rule.waitFor("Užpildykite privalomus laukus.")
        // With city and phone left blank, no seller account may be created, so the new user is
        // still not a seller.
        assertFalse(runBlocking { api.me().isSeller })
    }

    @Test fun aSellerChangesThePriceAndDeletesTheProduct() {
        // seller() leaves its new seller signed in with one product priced 3.0, with stock 10, in
        // category 1.
        val (_, product) = seller("Pušų ūkis", "Grybai")
        openPanel()
        rule.type("Kaina", "3.5")
        rule.tap("Išsaugoti")
        // No confirmation text is asserted here, so the test polls the API until the new price is
        // stored.
        rule.waitUntil(5_000) { runBlocking { api.sellerProducts().data.single().price } == 3.5 }
        rule.tap("Ištrinti")
        rule.waitFor("Aktyvios prekės: 0")
        assertTrue(runBlocking { api.products("Grybai").data }.none { it.id == product.id })
    }

    @Test fun unparsableFieldsSendNothingAndARefusedChangeSaysWhy() {
        seller("Beržų ūkis", "Sultys")
        openPanel()
        rule.type("Kaina", "0")
        rule.tap("Išsaugoti")
        rule.waitFor("Netinkama kaina.")
        rule.type("Likutis", "daug")
        rule.tap("Išsaugoti")
        rule.waitFor("Neteisinga kaina arba likutis.")
        // The price set by seller() is still exactly 3.0, so neither refused save changed it.
        assertEquals(3.0, runBlocking { api.sellerProducts().data.single().price }, 0.0)
    }

    @Test fun aSellerMovesABuyersOrderOn() {
        val (sellerSession, product) = seller("Liepų ūkis", "Sūris")
        // Switching the stored session to a new buyer makes the cart and checkout calls below run
        // as that buyer.
        val buyer = register("Marius").also(::use)
        val order = runBlocking {
            api.addToCart(AddCartRequest(product.id))
            api.checkout(CheckoutRequest("Marius", "+37060000000", "Utena")).order!!
        }
        use(sellerSession)
        openPanel()
        // The expected total of 3,00 € is one unit at the price of 3.0 that seller() set; a new
        // order starts with the status "new".
        rule.waitFor("Nr. ${order.orderNumber} · 3,00 € · new")
        rule.tap("shipped")
        rule.waitFor("Nr. ${order.orderNumber} · 3,00 € · shipped")
        // The stub shows an order only to the user who placed it, so the status is read back as
        // the buyer.
        use(buyer)
        assertEquals("shipped", runBlocking { api.order(order.id).status })
    }

    @Test fun aSellerReadsAnInquiryAndMarksItRead() {
        val (sellerSession, product) = seller("Eglių ūkis", "Uogos")
        register("Ona").also(::use)
        // The inquiry names only the product, and the stub finds the seller from it.
        runBlocking { api.contactSeller(ContactRequest(productId = product.id, name = "Ona", email = "ona@test.lt", body = "Kada bus uogų?")) }
        use(sellerSession)
        openPanel()
        rule.waitFor("Neskaitytos žinutės: 1")
        rule.waitFor("Kada bus uogų?")
        rule.tap("Pažymėti kaip perskaitytą")
        rule.waitFor("Neskaitytos žinutės: 0")
    }
}
