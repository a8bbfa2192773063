/*
 * items is a non-null list that defaults to empty, and item_count maps to itemCount.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class CartResponse(
    val id: Int,
    @Json(name = "item_count") val itemCount: Int,
    val subtotal: Double,
    val items: List<CartItemDto> = emptyList(),
)
