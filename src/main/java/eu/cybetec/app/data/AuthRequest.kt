package eu.cybetec.app.data

import com.squareup.moshi.Json

// ── Auth ──────────────────────────────────────────────────────────────────────

data class AuthRequest(
    val email: String,
    val password: String,
    @Json(name = "device_name") val deviceName: String = "android",
)
