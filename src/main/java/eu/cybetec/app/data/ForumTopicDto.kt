/*
 * Forum topic decoded by Moshi, with posts_count mapped to postsCount; body, author and posts may
 * be null.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class ForumTopicDto(
    val id: Int,
    val title: String,
    val slug: String,
    val body: String? = null,
    @Json(name = "posts_count") val postsCount: Int = 0,
    val author: AuthorDto? = null,
    val posts: List<ForumPostDto>? = null,
)
