/*
 * Wraps one product id, which Moshi writes under the JSON key product_id.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class WishlistToggleRequest(
    @Json(name = "product_id") val productId: Int,
)
