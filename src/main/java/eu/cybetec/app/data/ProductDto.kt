/*
 * Holds one product decoded by Moshi from JSON, with snake_case keys such as sale_price mapped to
 * camelCase properties through @Json names.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

/**
 * id, name, slug and price have no defaults and must be supplied; every other property defaults to
 * null, false or zero.
 */
data class ProductDto(
    val id: Int,
    val name: String,
    val slug: String,
    val description: String? = null,
    val price: Double,
    @Json(name = "sale_price") val salePrice: Double? = null,
    @Json(name = "effective_price") val effectivePrice: Double? = null,
    @Json(name = "is_on_sale") val isOnSale: Boolean = false,
    @Json(name = "sale_discount_percent") val saleDiscountPercent: Int? = null,
    val stock: Int = 0,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "is_featured") val isFeatured: Boolean = false,
    @Json(name = "is_active") val isActive: Boolean? = null,
    @Json(name = "category_id") val categoryId: Int? = null,
    val seller: SellerMiniDto? = null
)
