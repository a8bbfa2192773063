/*
 * UI tests for the cart and checkout. Before each test a user signs in, product 2 is added twice
 * and product 4 once through the api, and the Krepšelis tab opens. The tests fill the delivery
 * form, press one checkout button, and then check the orders endpoint and the recorded opened URL
 * for what that button left behind.
 */
package eu.cybetec.app

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import eu.cybetec.app.data.AddCartRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Before fun cartWithTwoProducts() {
        signIn("Jonas")
        // AddCartRequest(4) relies on the default quantity, which the listing test expects as x1.
        runBlocking { api.addToCart(AddCartRequest(2, 2)); api.addToCart(AddCartRequest(4)) }
        rule.tap("Krepšelis")
    }

    private fun fillDelivery() {
        rule.type("Vardas ir pavardė", "Jonas Jonaitis")
        rule.type("Telefonas", "+37060000000")
        rule.type("Miestas", "Vilnius")
        rule.type("Adresas", "Gedimino pr. 1")
    }

    private fun orders() = runBlocking { api.orders().data }

    @Test fun listsTheLinesAndTheSubtotal() {
        // 2,40 € plus 2,10 € gives the 4,50 € total.
        listOf("Morkos x2 = 2,40 €", "Grietinė x1 = 2,10 €", "Suma: 4,50 €").forEach { rule.node(it) }
    }

    /**
     * Only the name is filled in, so checkout stops before any order is created.
     */
    @Test fun aBlankFieldStopsCheckoutBeforeAnyRequest() {
        rule.type("Vardas ir pavardė", "Jonas Jonaitis")
        rule.tap("Apmokėti Paysera")
        rule.waitFor("Užpildykite visus laukus.")
        assertTrue(orders().isEmpty())
    }

    @Test fun payseraOpensThePaymentUrlAndLeavesAnUnpaidOrder() {
        fillDelivery()
        rule.tap("Apmokėti Paysera")
        rule.waitFor("Krepšelis tuščias.")
        val order = orders().single()
        assertTrue(rule.openedUrl()!!.endsWith("/pay/order/${order.id}"))
        // The online payment button leaves the order unpaid; the only step here is opening the
        // payment page.
        assertEquals("paysera" to "unpaid", order.paymentMethod to order.paymentStatus)
        // 4.5 is the 4,50 € total, compared with a 0.001 tolerance for floating point.
        assertEquals(4.5, order.total, 0.001)
    }

    @Test fun payingTheSellerPlacesTheOrderWithoutAUrl() {
        fillDelivery()
        rule.tap("Užsakyti, apmokėti pardavėjui")
        rule.waitFor("Užsakymas pateiktas pardavėjui")
        assertNull(rule.openedUrl())
        assertEquals("pay_seller", orders().single().paymentMethod)
    }

    @Test fun savingTheDetailsPlacesTheOrderWithThem() {
        fillDelivery()
        rule.tap("Tik išsaugoti duomenis")
        rule.waitFor("Duomenys išsaugoti", substring = true)
        // The address is read from the single order's detail, fetched by its id.
        assertEquals("Gedimino pr. 1", runBlocking { api.order(orders().single().id) }.shippingAddress)
    }

    @Test fun continuingToPaymentOpensThePaymentUrl() {
        fillDelivery()
        rule.tap("Tęsti apmokėjimą")
        rule.waitFor("Krepšelis tuščias.")
        assertTrue(rule.openedUrl()!!.endsWith("/pay/order/${orders().single().id}"))
    }

    @Test fun aRefusedCheckoutShowsWhyAndKeepsTheCart() {
        // Nothing is filled in, and the expected text contains 422, so this button's request
        // reaches the server and the refusal's status is shown while both cart lines stay.
        rule.tap("Tęsti apmokėjimą")
        rule.waitFor("422", substring = true)
        assertEquals(2, runBlocking { api.cart().items.size })
    }
}
