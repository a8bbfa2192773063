/*
 * Holds the app/android update info. Every field has a default, so missing keys decode as null,
 * false or versionCode 0 instead of failing.
 */
package eu.cybetec.app.data

import com.squareup.moshi.Json

data class AppInfo(
    @Json(name = "app_name") val appName: String? = null,
    @Json(name = "apk_available") val apkAvailable: Boolean = false,
    @Json(name = "apk_url") val apkUrl: String? = null,
    @Json(name = "latest_version") val latestVersion: String? = null,
    @Json(name = "version_code") val versionCode: Int = 0,
    @Json(name = "download_page") val downloadPage: String? = null,
    val notes: String? = null,
)
