package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Latest app version offered by get_apk_version.
 */
data class VersionModel(
        val note: String = "",
        val url: String = "",
        val hash: String = "",
        @Json(name = "version") val versionCode: Int = 0,
        @Json(name = "version_name") val versionName: String = ""
)
