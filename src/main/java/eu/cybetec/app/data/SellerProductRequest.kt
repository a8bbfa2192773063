/*
 * Request body for creating a seller product, sent with snake_case JSON names set through Moshi
 * @Json annotations.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

/**
 * The active, pickup and food flags all default to true when the caller leaves them out.
 */
data class SellerProductRequest(
    val name: String,
    val description: String,
    val price: Double,
    val stock: Int,
    @Json(name = "category_id") val categoryId: Int,
    @Json(name = "is_active") val isActive: Boolean = true,
    @Json(name = "pickup_available") val pickupAvailable: Boolean = true,
    @Json(name = "is_food_product") val isFoodProduct: Boolean = true,
)
