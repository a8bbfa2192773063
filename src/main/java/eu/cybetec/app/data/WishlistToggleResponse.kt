/*
 * Reads the in_wishlist flag and an optional message from a JSON reply.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class WishlistToggleResponse(
    @Json(name = "in_wishlist") val inWishlist: Boolean,
    val message: String? = null,
)
