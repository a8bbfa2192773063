/*
 * Seller fields; the JSON key company_name maps to companyName, and city is optional.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class SellerDto(
    val id: Int,
    @Json(name = "company_name") val companyName: String,
    val slug: String,
    val city: String? = null,
)
