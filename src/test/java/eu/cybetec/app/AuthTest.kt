/*
 * UI tests for registration, sign-out and sign-in on the Paskyra tab, checked against the session
 * store's token, name and email. They also show that empty fields send nothing, and that a fresh
 * SessionStore built from the app reads back the stored session.
 */
package eu.cybetec.app

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import eu.cybetec.app.data.SessionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun registerLogOutAndLogInAgain() {
        rule.tap("Paskyra", "Naujas vartotojas? Registruokitės")
        rule.type("Vardas", "Aistė")
        rule.type("El. paštas", "aiste@test.lt")
        rule.type("Slaptažodis", "slaptas1")
        rule.tap("Registruotis")
        rule.waitFor("Prisijungta: Aistė")
        assertEquals("aiste@test.lt", app.container.sessionStore.userEmail.value)
        // Another tab treats the user as signed in.
        rule.tap("Krepšelis")
        rule.waitFor("Krepšelis tuščias.")
        rule.tap("Paskyra", "Atsijungti")
        rule.waitFor("Prisijungti")
        // Signing out has to clear the stored token, not only change the screen.
        assertNull(app.container.sessionStore.token.value)
        rule.type("El. paštas", "aiste@test.lt")
        // A wrong password is tried first, so the error text is checked before the correct login.
        rule.type("Slaptažodis", "neteisingas")
        rule.tap("Prisijungti")
        rule.waitFor("Neteisingas el. paštas arba slaptažodis.")
        // Only the password is typed again, so the email entered earlier is expected to still be
        // in place.
        rule.type("Slaptažodis", "slaptas1")
        rule.tap("Prisijungti")
        rule.waitFor("Prisijungta: Aistė")
    }

    @Test fun emptyFieldsSendNothing() {
        rule.tap("Paskyra", "Prisijungti")
        // Tapping Prisijungti with nothing typed must show the message and store no token.
        rule.waitFor("Užpildykite visus laukus.")
        assertNull(app.container.sessionStore.token.value)
    }

    @Test fun sessionIsKeptAcrossRestarts() {
        val user = signIn("Mantas")
        // A second SessionStore built from the same app has to read the name and token that signIn
        // stored, as it would after a restart.
        val restarted = SessionStore(app)
        assertEquals(user.name, restarted.userName.value)
        assertTrue(!restarted.token.value.isNullOrBlank())
    }
}
