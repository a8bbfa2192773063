/*
 * Partial product update in which every field is nullable and null by default, so a caller fills
 * only the fields it changes.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class SellerProductUpdateRequest(
    val name: String? = null,
    val description: String? = null,
    val price: Double? = null,
    val stock: Int? = null,
    @Json(name = "category_id") val categoryId: Int? = null,
    @Json(name = "is_active") val isActive: Boolean? = null,
)
