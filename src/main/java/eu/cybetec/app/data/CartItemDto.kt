/*
 * One cart line; Moshi reads the JSON key line_total into lineTotal.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class CartItemDto(
    val id: Int,
    val quantity: Int,
    @Json(name = "line_total") val lineTotal: Double,
    val product: ProductDto,
)
