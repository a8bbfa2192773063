/*
 * Holds one order decoded from JSON, with @Json mapping snake_case keys such as order_number and
 * payment_status onto camelCase properties.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

/**
 * The JSON must supply id, orderNumber, status and total because they have no defaults, while
 * every other field falls back to null.
 */
data class OrderDto(
    val id: Int,
    @Json(name = "order_number") val orderNumber: String,
    val status: String,
    @Json(name = "payment_status") val paymentStatus: String? = null,
    @Json(name = "payment_method") val paymentMethod: String? = null,
    @Json(name = "delivery_type") val deliveryType: String? = null,
    @Json(name = "shipping_name") val shippingName: String? = null,
    @Json(name = "shipping_phone") val shippingPhone: String? = null,
    @Json(name = "shipping_city") val shippingCity: String? = null,
    @Json(name = "shipping_address") val shippingAddress: String? = null,
    val notes: String? = null,
    val total: Double,
    @Json(name = "created_at") val createdAt: String? = null,
    val items: List<OrderItemDto>? = null,
)
