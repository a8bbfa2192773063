/*
 * Pairs a device token with a platform name, defaulting to android.
 */
package eu.cybetec.app.data

data class DeviceTokenRequest(
    val token: String,
    val platform: String = "android",
)
