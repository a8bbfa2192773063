/*
 * A category entry whose iconUrl, read from icon_url, is optional and defaults to null.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class CategoryDto(
    val id: Int,
    val name: String,
    val slug: String,
    @Json(name = "icon_url") val iconUrl: String? = null,
)
