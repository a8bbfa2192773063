/*
 * Carries a list of product ids, read from the JSON key product_ids.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class WishlistIdsResponse(
    @Json(name = "product_ids") val productIds: List<Int> = emptyList(),
)
