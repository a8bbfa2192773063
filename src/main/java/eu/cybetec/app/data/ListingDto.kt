/*
 * Holds one listing read from JSON with Moshi, where @Json maps snake_case keys such as
 * price_amount onto camelCase properties.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

/**
 * Only id, title and slug have no default, so every other field may be absent and then stays null.
 */
data class ListingDto(
    val id: Int,
    val title: String,
    val slug: String,
    val audience: String? = null,
    val kind: String? = null,
    @Json(name = "kind_label") val kindLabel: String? = null,
    val description: String? = null,
    @Json(name = "price_amount") val priceAmount: Double? = null,
    val city: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "contact_phone") val contactPhone: String? = null,
)
