package eu.cybetec.app.data

import com.squareup.moshi.Json

/** Ūkio suvestinė. */
data class UkioDashboardDto(
    @Json(name = "farm_name") val farmName: String? = null,
    @Json(name = "ved_ha") val vedHa: Double? = null,
    @Json(name = "upcoming_markets") val upcomingMarkets: Int = 0,
    @Json(name = "registered_markets") val registeredMarkets: Int = 0,
)
