/*
 * Holds a referral code, share details, premium state and a ReferralItemDto list, decoded from
 * snake_case JSON keys.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

/**
 * Code, share URL and share text have no defaults; the rest are optional.
 */
data class ReferralResponse(
    @Json(name = "referral_code") val referralCode: String,
    @Json(name = "share_url") val shareUrl: String,
    @Json(name = "share_text") val shareText: String,
    @Json(name = "referrals_count") val referralsCount: Int = 0,
    @Json(name = "premium_until") val premiumUntil: String? = null,
    @Json(name = "is_premium") val isPremium: Boolean = false,
    @Json(name = "bonus_per_referral") val bonusPerReferral: String? = null,
    val referrals: List<ReferralItemDto> = emptyList(),
)
