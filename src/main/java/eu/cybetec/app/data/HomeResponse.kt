/*
 * Groups categories, featured products, weekly deals and top sellers from one response, mapping
 * snake_case JSON keys through @Json.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class HomeResponse(
    val categories: List<CategoryDto> = emptyList(),
    @Json(name = "featured_products") val featuredProducts: List<ProductDto> = emptyList(),
    @Json(name = "weekly_deals") val weeklyDeals: List<ProductDto> = emptyList(),
    @Json(name = "top_sellers") val topSellers: List<SellerDto> = emptyList(),
)
