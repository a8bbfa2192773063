package eu.cybetec.app

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.AuthResponse
import eu.cybetec.app.data.ProductDto
import eu.cybetec.app.data.SellerProductRequest
import eu.cybetec.app.data.SellerRegisterRequest
import eu.cybetec.app.data.RegisterRequest
import eu.cybetec.app.data.createApi
import java.io.File
import eu.cybetec.app.data.UserDto
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf
import shopstub.ShopStub

typealias AppRule = AndroidComposeTestRule<out TestRule, out ComponentActivity>

val app: VietiniaiApp get() = ApplicationProvider.getApplicationContext()
val api get() = app.container.api

/** A new user, registered through the app's API. */
fun register(name: String = "Pirkėjas", referralCode: String? = null): AuthResponse = runBlocking {
    api.register(RegisterRequest(name, "u${UUID.randomUUID()}@test.lt", "slaptas1", referralCode = referralCode))
}

/** Keeps [session] as the account tab does after a log in. */
fun use(session: AuthResponse) = app.container.sessionStore.save(session.token, session.user)

fun signIn(name: String = "Pirkėjas", referralCode: String? = null): UserDto = register(name, referralCode).also(::use).user

/** A new user who sells [product] in category 1, left signed in. */
fun seller(company: String, product: String): Pair<AuthResponse, ProductDto> = register("Ūkininkas").let { session ->
    use(session)
    runBlocking {
        api.sellerRegister(SellerRegisterRequest(company, "Utena", "+37061111111"))
        session to api.createSellerProduct(SellerProductRequest(product, "Šviežia", 3.0, 10, 1))
    }
}

/** The app's API client on a second stub whose seed [edit] changes. */
fun apiWithSeed(edit: (String) -> String): ApiService {
    val seed = File.createTempFile("seed", ".json").apply { writeText(edit(File("stubs/seed.json").readText())); deleteOnExit() }
    val shared = System.getProperty("api.base.url")
    System.setProperty("api.base.url", ShopStub(seed).start())
    try { return createApi({ null }) } finally { System.setProperty("api.base.url", shared) }
}

/** The URL the app opened outside itself, waiting a little for one. */
fun AppRule.openedUrl(): String? {
    runCatching { waitUntil(3_000) { shadowOf(activity).peekNextStartedActivity() != null } }
    return shadowOf(activity).nextStartedActivity?.dataString
}

fun AppRule.waitFor(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

fun AppRule.gone(text: String, substring: Boolean = false) = onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isEmpty()

/** The first node showing [text], scrolled into view; lazy lists are scrolled until it is composed. */
fun AppRule.node(text: String, substring: Boolean = false): SemanticsNodeInteraction {
    val matcher = hasText(text, substring)
    waitUntil(10_000) {
        onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() || run {
            val lists = onAllNodes(hasScrollToNodeAction())
            lists.fetchSemanticsNodes().indices.forEach { runCatching { lists[it].performScrollToNode(matcher) } }
            false
        }
    }
    return onAllNodes(matcher).onFirst().also { runCatching { it.performScrollTo() } }
}

/** Clicks each node in turn, through its click action where it has one (it may be scrolled out of view). */
fun AppRule.tap(vararg texts: String) = texts.forEach { text ->
    val target = node(text)
    if (SemanticsActions.OnClick in target.fetchSemanticsNode().config) target.performSemanticsAction(SemanticsActions.OnClick)
    else target.performClick()
    waitForIdle()
}

fun AppRule.type(label: String, value: String) {
    node(label)
    onAllNodes(hasSetTextAction() and hasText(label)).onFirst().also { runCatching { it.performScrollTo() } }.performTextReplacement(value)
}
