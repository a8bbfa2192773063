/*
 * One referral entry: id required, name and completed_at optional.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class ReferralItemDto(
    val id: Int,
    val name: String? = null,
    @Json(name = "completed_at") val completedAt: String? = null
)
