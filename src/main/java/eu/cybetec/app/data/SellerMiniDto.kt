/*
 * Short seller record: id and company name are required, while slug and city may be null.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class SellerMiniDto(
    val id: Int,
    @Json(name = "company_name") val companyName: String,
    val slug: String? = null,
    val city: String? = null,
)
