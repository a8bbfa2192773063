/*
 * Reads payment_url and message from a response; either may be null.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class PaymentUrlResponse(
    @Json(name = "payment_url") val paymentUrl: String? = null,
    val message: String? = null
)
