/*
 * Only id is required; every other field, including the nested product summary, is nullable, and
 * timestamps stay raw strings.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class InboxMessageDto(
    val id: Int,
    val type: String? = null,
    val from: String? = null,
    val to: String? = null,
    val body: String? = null,
    @Json(name = "read_at") val readAt: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    val product: InboxProductDto? = null,
)
