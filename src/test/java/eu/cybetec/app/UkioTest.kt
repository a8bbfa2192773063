/*
 * Tests the Ūkis screen: its figures, registering for a market, and saving the farm profile, each
 * time with a fresh signed-in user.
 */
package eu.cybetec.app

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UkioTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Runs before each test, so every test starts on this screen as a new user with no profile and
     * no market registrations.
     */
    @Before fun openUkio() {
        signIn("Rasa")
        rule.tap("Daugiau", "Ūkis")
    }

    @Test fun showsTheFiguresAndRegistersForAMarketOnce() {
        rule.waitFor("kviečiai_eur_t=215.0", substring = true)
        rule.waitFor("Kalvarijų ūkininkų turgus", substring = true)
        rule.tap("Registruotis")
        rule.waitFor("Užregistruota: Kalvarijų ūkininkų turgus.")
        // The stub records one registration per user and market, and refuses a second one.
        rule.tap("Registruotis")
        rule.waitFor("Jau esate užsiregistravę.")
    }

    @Test fun aSavedFarmProfileIsThereAfterReopening() {
        rule.type("Ūkio pavadinimas", "Rasos ūkis")
        rule.type("Deklaruotas plotas, ha", "12.5")
        rule.tap("Išsaugoti profilį")
        rule.waitFor("Profilis išsaugotas.")
        // Leaving and reopening the screen makes it load the saved profile again.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.tap("Ūkis")
        rule.waitFor("Deklaruotas plotas: 12.5 ha")
        rule.waitFor("Rasos ūkis")
    }

    @Test fun aNumberThatDoesNotParseIsNotSaved() {
        rule.type("Platuma", "54,7")
        rule.tap("Išsaugoti profilį")
        rule.waitFor("Neteisingas skaičius.")
        // The stub's profile stays null until a first save, even an empty one, so null proves
        // nothing was sent.
        assertNull(runBlocking { api.farmProfile().data })
    }
}
