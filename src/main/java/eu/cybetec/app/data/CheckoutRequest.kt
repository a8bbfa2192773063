/*
 * The checkout body requires name, phone and city, while address and notes default to null.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

/**
 * Unless the caller sets them, deliveryType is "delivery" and paymentMethod is "paysera".
 */
data class CheckoutRequest(
    @Json(name = "shipping_name") val shippingName: String,
    @Json(name = "shipping_phone") val shippingPhone: String,
    @Json(name = "shipping_city") val shippingCity: String,
    @Json(name = "shipping_address") val shippingAddress: String? = null,
    @Json(name = "delivery_type") val deliveryType: String = "delivery",
    val notes: String? = null,
    @Json(name = "payment_method") val paymentMethod: String = "paysera",
)
