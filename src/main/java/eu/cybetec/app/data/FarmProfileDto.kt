package eu.cybetec.app.data

import com.squareup.moshi.Json

/**
 * Ūkio duomenys.
 */
data class FarmProfileDto(
    val id: Int? = null,
    @Json(name = "farm_name") val farmName: String? = null,
    val address: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    @Json(name = "ved_ha") val vedHa: Double? = null,
    @Json(name = "activity_type") val activityType: String? = null,
)
