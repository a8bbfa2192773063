/*
 * A checkout reply in which order, payment_url and message may each be null.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class CheckoutResponse(
    val order: OrderDto? = null,
    @Json(name = "payment_url") val paymentUrl: String? = null,
    val message: String? = null,
)
