package eu.cybetec.app.data

import com.squareup.moshi.Json

/** A buyer's inquiry as the seller receives it. */
data class SellerMessageDto(
    val id: Int,
    val name: String? = null,
    val email: String? = null,
    val body: String? = null,
    val product: InboxProductDto? = null,
    @Json(name = "read_at") val readAt: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
)
