/*
 * Forum post with required id and body; createdAt is kept as a string.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class ForumPostDto(
    val id: Int,
    val body: String,
    @Json(name = "created_at") val createdAt: String? = null,
    val author: AuthorDto? = null,
)
