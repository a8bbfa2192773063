package eu.cybetec.app.ui.common

import org.json.JSONObject
import retrofit2.HttpException

/** The "message" of a refused call's JSON body, else the exception's own text. */
fun Throwable.serverMessage(): String {
    val body = (this as? HttpException)?.response()?.errorBody()?.string()
    val message = body?.let { runCatching { JSONObject(it).optString("message") }.getOrNull() }
    return message?.takeIf { it.isNotBlank() } ?: this.message ?: "Klaida"
}
