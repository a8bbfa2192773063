package eu.cybetec.app.data

import com.squareup.moshi.Json

/**
 * A referral code, when given, credits the user who shared it.
 */
data class RegisterRequest(
    val name: String,
    val email: String,
    val password: String,
    @Json(name = "device_name") val deviceName: String = "android",
    @Json(name = "referral_code") val referralCode: String? = null,
)
