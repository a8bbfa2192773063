package eu.cybetec.app

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import eu.cybetec.app.data.RegisterRequest
import eu.cybetec.app.data.UserDto
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.rules.TestRule

typealias AppRule = AndroidComposeTestRule<out TestRule, out ComponentActivity>

val app: VietiniaiApp get() = ApplicationProvider.getApplicationContext()
val api get() = app.container.api

/** Registers a new user through the app's API and keeps its session, as the account tab does. */
fun signIn(name: String = "Pirkėjas", referralCode: String? = null): UserDto = runBlocking {
    val res = api.register(RegisterRequest(name, "u${UUID.randomUUID()}@test.lt", "slaptas1", referralCode = referralCode))
    app.container.sessionStore.save(res.token, res.user)
    res.user
}

fun AppRule.waitFor(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

fun AppRule.gone(text: String, substring: Boolean = false) = onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isEmpty()

fun AppRule.node(text: String, substring: Boolean = false): SemanticsNodeInteraction {
    waitFor(text, substring)
    return onAllNodes(hasText(text, substring)).onFirst().also { runCatching { it.performScrollTo() } }
}

/** Scrolls the screen's lazy list until [text] is composed. */
fun AppRule.scrollTo(text: String) {
    waitUntil(10_000) { onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
}

fun AppRule.tap(vararg texts: String) = texts.forEach { node(it).performClick(); waitForIdle() }

fun AppRule.type(label: String, value: String) {
    waitFor(label)
    onAllNodes(hasSetTextAction() and hasText(label)).onFirst().also { runCatching { it.performScrollTo() } }.performTextReplacement(value)
}
