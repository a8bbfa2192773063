/*
 * Covers the home screen, the catalogue and the product page against the stub server. It checks
 * the update banner, the category and text filters, prices, reviews and the wishlist heart. It
 * also checks the buying buttons, both signed in and signed out.
 */
package eu.cybetec.app

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import eu.cybetec.app.ui.home.HomeScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun homeShowsItsSectionsAndOffersTheNewerApk() {
        rule.waitFor("Ekologiškos bulvės")
        rule.tap("Atnaujinti")
        // openedUrl waits up to three seconds for the app to start an outside activity, then
        // returns that activity's data URL.
        assertTrue(rule.openedUrl()!!.endsWith("/vietiniai-1.3.0.apk"))
        // node waits for each heading and throws if it never appears, so this line asserts that
        // they are present.
        listOf("Savaitės nuolaidos", "Populiariausi pardavėjai", "Kategorijos").forEach { rule.node(it) }
    }

    @Test fun noUpdateBannerWithoutANewerVersion() {
        // The replacement only works if the seed holds exactly this spacing; the test relies on 5
        // being newer than the app's version and 4 not.
        val api = apiWithSeed { it.replace("\"version_code\": 5", "\"version_code\": 4") }
        rule.runOnUiThread { rule.activity.setContent { HomeScreen(api, {}) } }
        rule.waitFor("Ekologiškos bulvės")
        assertTrue(rule.gone("Atnaujinti"))
    }

    @Test fun catalogueFiltersByCategoryAndSearch() {
        rule.tap("Katalogas", "Medus")
        rule.waitFor("Liepų medus")
        assertTrue(rule.gone("Morkos"))
        // Clears the category filter before the text search.
        rule.tap("Visos")
        rule.type("Paieška", "sūris")
        rule.waitFor("Kaimiškas sūris")
        assertTrue(rule.gone("Morkos"))
    }

    @Test fun productShowsPricesSellerAndApprovedReviews() {
        rule.tap("Katalogas", "Morkos")
        listOf("1,80 €", "1,20 €", "Žalioji lysvė · Vilnius").forEach { rule.waitFor(it) }
        rule.activity.onBackPressedDispatcher.let { rule.runOnUiThread { it.onBackPressed() } }
        rule.tap("Kaimiškas sūris")
        rule.waitFor("Skaniausias sūris!")
        // The stub returns only approved reviews, so no pending notice should show.
        assertTrue(rule.gone("Laukia patvirtinimo."))
    }

    @Test fun productShowsWhenTheServerNoLongerKnowsTheSession() {
        signIn("Lina")
        // The stub forgets the token while the app still holds it, so the product page must load
        // with a session the server no longer knows.
        runBlocking { api.logout() }
        rule.tap("Katalogas", "Morkos")
        rule.waitFor("1,80 €")
    }

    @Test fun signedOutBuyingOpensTheAccountTab() {
        rule.tap("Katalogas", "Morkos", "Į krepšelį")
        rule.waitFor("Slaptažodis")
    }

    @Test fun heartAndReviewWhenSignedIn() {
        signIn("Lina")
        rule.tap("Katalogas", "Morkos")
        rule.waitFor("Palikti atsiliepimą")
        // The heart has no text, so it is taken as the first clickable node beside the product's
        // name.
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasText("Morkos")))[0].performClick()
        rule.waitFor("Pridėta į norų sąrašą.")
        // The user is new, so the wishlist holds only the hearted product, id 2.
        assertEquals(listOf(2), runBlocking { api.wishlistIds().productIds })
        rule.type("Jūsų atsiliepimas", "Labai saldžios")
        rule.tap("Siųsti (laukia patvirtinimo)")
        rule.waitFor("Atsiliepimas išsaugotas")
        // The stub stores new reviews as not approved and the product endpoint lists only approved
        // ones, so none show yet.
        assertTrue(runBlocking { api.product("morkos").reviews }.isEmpty())
    }

    @Test fun buyNowAsksTheSellerAndAddToCartOpensTheCart() {
        signIn("Karolis")
        rule.tap("Katalogas", "Grietinė", "Pirkti dabar")
        rule.waitFor("Užklausa išsiųsta")
        assertEquals("Grietinė", runBlocking { api.inbox().sent.single().product?.name })
        rule.tap("Į krepšelį")
        // One unit is added, so the line total equals the unit price.
        rule.waitFor("Grietinė x1 = 2,10 €")
    }
}
