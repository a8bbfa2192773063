/*
 * Holds a user parsed by Moshi, with snake_case JSON keys mapped onto the seller, premium and
 * referral fields.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class UserDto(
    val id: Int,
    val name: String,
    val email: String,
    @Json(name = "is_seller") val isSeller: Boolean = false,
    @Json(name = "is_premium") val isPremium: Boolean = false,
    @Json(name = "referral_code") val referralCode: String? = null,
)
