/*
 * Keeps the session in the private SharedPreferences file "session" and mirrors its three keys in
 * StateFlows that are seeded from that file when the store is built. save and clear change the
 * file and all three flows together. Screens collect the read-only flows to notice a login or
 * logout.
 */
package eu.cybetec.app.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The signed-in session: token, name and email, kept in SharedPreferences so it survives an app
 * restart. A null token means signed out.
 */
class SessionStore(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)
    private val tokenFlow = MutableStateFlow(prefs.getString("token", null))
    private val userNameFlow = MutableStateFlow(prefs.getString("user_name", null))
    private val userEmailFlow = MutableStateFlow(prefs.getString("user_email", null))

    val token: StateFlow<String?> = tokenFlow
    val userName: StateFlow<String?> = userNameFlow
    val userEmail: StateFlow<String?> = userEmailFlow

    fun save(token: String, user: UserDto) {
        // apply writes to disk in the background, while the flows below change at once.
        prefs.edit().putString("token", token).putString("user_name", user.name).putString("user_email", user.email).apply()
        tokenFlow.value = token
        userNameFlow.value = user.name
        userEmailFlow.value = user.email
    }

    fun clear() {
        prefs.edit().clear().apply()
        tokenFlow.value = null
        userNameFlow.value = null
        userEmailFlow.value = null
    }
}
