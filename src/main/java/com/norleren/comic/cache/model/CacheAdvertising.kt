/*
 * Holds one advertisement decoded with Moshi, whose @Json names set the JSON key read for each
 * property.
 */
package com.norleren.comic.cache.model

import com.squareup.moshi.Json

/**
 * The JSON key image fills cover; cover and url default to empty strings.
 */
class CacheAdvertising(
    @Json(name = "title")
    val title: String,
    @Json(name = "describe")
    val describe: String,
    @Json(name = "image")
    val cover: String = "",
    @Json(name = "url")
    val url: String = ""
)
