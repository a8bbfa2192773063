/*
 * Seller sign-up body: company name, city and phone are required, the profile kind defaults to
 * farmer, and bio and address are optional.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class SellerRegisterRequest(
    @Json(name = "company_name") val companyName: String,
    val city: String,
    val phone: String,
    @Json(name = "profile_kind") val profileKind: String = "farmer",
    val bio: String? = null,
    val address: String? = null,
)
