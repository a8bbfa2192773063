package eu.cybetec.app

import android.content.Context
import eu.cybetec.app.data.ApiService
import eu.cybetec.app.data.SessionStore
import eu.cybetec.app.data.createApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Paprastas DI konteineris: laiko SessionStore'ą ir API klientą.
 */
class AppContainer(context: Context) {
    /**
     * Keeps the application context, so this long-lived container never holds a passed-in Activity
     * alive.
     */
    private val appContext = context.applicationContext

    /**
     * The API token lambda reads this same instance.
     */
    val sessionStore: SessionStore = SessionStore(appContext)

    // Tokenas kiekvienai užklausai paimamas sinchroniškai iš SessionStore'o.
    val api: ApiService = createApi(
        { runBlocking { sessionStore.token.first() } },
        appContext.cacheDir,
    )
}
