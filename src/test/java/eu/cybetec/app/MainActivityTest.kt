/*
 * Checks the home screen and the bottom navigation bar against the stub server, with native
 * graphics so that the home screen can be captured to a PNG file.
 */
package eu.cybetec.app

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Matches only selectable nodes, so it finds the bar item and not other text with the same
     * label.
     */
    private fun tab(label: String) = rule.onNode(hasText(label) and isSelectable())

    /** The start command: Home against the stub, saved as target/home.png. */
    @Test fun startShowsHome() {
        rule.waitFor("Ekologiškos bulvės")
        // The target directory must already exist, because opening the stream otherwise throws;
        // PNG is lossless, so the quality of 100 has no effect.
        File("target/home.png").outputStream().use {
            rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    @Test fun bottomBarOpensEachTabAndFollowsTheRoute() {
        // mapOf keeps this order, so the loop ends on Pradžia and the home footer is showing for
        // the category tap below; each value is text expected on that tab's screen, matched as a
        // substring.
        val tabs = mapOf("Katalogas" to "Paieška", "Krepšelis" to "matytumėte krepšelį", "Daugiau" to "Pardavėjo skydas", "Paskyra" to "Slaptažodis", "Pradžia" to "Visas katalogas")
        rule.waitFor("Visas katalogas")
        for ((tab, content) in tabs) {
            tab(tab).performClick()
            rule.waitFor(content, substring = true)
            tab(tab).assertIsSelected()
            tabs.keys.filter { it != tab }.forEach { tab(it).assertIsNotSelected() }
        }
        // A category from the home footer opens the catalogue, still highlighted.
        rule.tap("Medus")
        rule.waitFor("Liepų medus")
        tab("Katalogas").assertIsSelected()
        // A "more/…" screen hides the bar.
        rule.tap("Daugiau", "Forumas")
        rule.waitFor("Kada sėti morkas?")
        assertTrue(rule.gone("Pradžia"))
    }
}
