/*
 * Opens each entry of the "Daugiau" hub and some of the screens behind them, against the stub
 * server; entries are tapped by their label and left with a system back press.
 */
package eu.cybetec.app

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import eu.cybetec.app.ui.more.SellerDetailScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoreTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Sends a back press through the activity's dispatcher on the UI thread, which pops the opened
     * screen and returns to the hub.
     */
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test fun eachEntryOpensItsScreen() {
        signIn("Rūta")
        val screens = listOf(
            "Pardavėjai" to "Žalioji lysvė", "Bendruomenė" to "Parduodu šieno ritinius", "Forumas" to "Kada sėti morkas?",
            "Pirkimai" to "Užsakymų dar nėra.", "Žinutės" to "Gautos", "Premium" to "Pirkti Premium", "Ūkis" to "Grūdai ir degalai",
            "Pardavėjo skydas" to "Tapkite pardavėju", "Norų sąrašas" to "Dar neturite mėgstamų prekių.",
            "Akcijos" to "Savaitės pasiūlymai", "Pardavėjai šalia" to "Pardavėjai arti jūsų", "Siūlyk draugui" to "Jūsų kodas",
        )
        rule.tap("Daugiau")
        // Each pair is an entry label and text its screen shows for a freshly signed-in user, such
        // as no orders and an empty wishlist; after back, the hub is showing again for the next
        // tap.
        for ((entry, content) in screens) {
            rule.tap(entry)
            rule.waitFor(content)
            back()
        }
    }

    @Test fun signedOutTheHubMarksTheEntriesThatNeedAnAccount() {
        rule.tap("Daugiau")
        rule.waitFor("Siūlyk draugui")
        // Exactly seven entries carry the sign-in mark while no session is stored.
        assertEquals(7, rule.onAllNodes(hasText("Reikia prisijungti")).fetchSemanticsNodes().size)
        signIn()
        // The marks vanish with no navigation once signIn saves a session, so the hub follows the
        // session store.
        rule.waitUntil(5_000) { rule.gone("Reikia prisijungti") }
    }

    @Test fun sellersOpenASellerAndItsProduct() {
        rule.tap("Daugiau", "Pardavėjai", "Pienių ūkis", "Kaimiškas sūris")
        rule.waitFor("Skaniausias sūris!")
    }

    @Test fun anUnknownSellerSaysSo() {
        // The stub answers an unknown seller slug with a 404; the screen is shown alone, using the
        // app's own client.
        rule.runOnUiThread { rule.activity.setContent { SellerDetailScreen(api, "nera") {} } }
        rule.waitFor("Pardavėjas nerastas.")
    }

    @Test fun communitySearchNarrowsTheListingsAndOneOpens() {
        rule.tap("Daugiau", "Bendruomenė")
        // The stub keeps community listings whose title or description contains the query,
        // ignoring case.
        rule.type("Paieška", "bulv")
        rule.waitFor("Parduodu sėklines bulves")
        assertTrue(rule.gone("Parduodu šieno ritinius"))
        rule.tap("Parduodu sėklines bulves")
        listOf("Tel.: +37060000003", "Alytus", "0,60 €").forEach { rule.waitFor(it) }
    }

    @Test fun aForumTopicOpensWithItsPosts() {
        rule.tap("Daugiau", "Forumas", "Kada sėti morkas?")
        rule.waitFor("Kai dirva įšyla iki 5 laipsnių.")
    }
}
