/*
 * Checks that api requests carry the stored session token: me answers with the signed-in email,
 * and once the session store is cleared the same call fails with HTTP 401.
 */
package eu.cybetec.app

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @Test fun sendsTheSessionTokenAndIsRefusedWithoutIt() = runBlocking {
        val user = signIn("Ieva")
        assertEquals(user.email, api.me().email)
        app.container.sessionStore.clear()
        // The cast fails the test if me succeeds or throws anything other than HttpException.
        val refused = runCatching { api.me() }.exceptionOrNull() as HttpException
        assertEquals(401, refused.code())
    }
}
