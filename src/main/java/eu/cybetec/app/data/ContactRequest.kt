/*
 * Contact message payload; Moshi serializes sellerId and productId as seller_id and product_id,
 * both nullable.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class ContactRequest(
    @Json(name = "seller_id") val sellerId: Int? = null,
    @Json(name = "product_id") val productId: Int? = null,
    val name: String,
    val email: String,
    val phone: String? = null,
    val body: String,
)
