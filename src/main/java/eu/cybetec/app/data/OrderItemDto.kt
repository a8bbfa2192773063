/*
 * Carries one order line, with Moshi mapping the snake_case product and price keys onto fields.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class OrderItemDto(
    val id: Int,
    @Json(name = "product_id") val productId: Int? = null,
    @Json(name = "product_name") val productName: String? = null,
    @Json(name = "unit_price") val unitPrice: Double = 0.0,
    val quantity: Int = 0,
    val subtotal: Double = 0.0
)
