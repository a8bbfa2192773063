/*
 * Holds one market event from JSON, and startsAt keeps the starts_at value as unparsed text.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class MarketEventDto(
    val id: Int,
    val title: String,
    val location: String? = null,
    @Json(name = "starts_at") val startsAt: String? = null,
)
