package com.norleren.comic.cache.model

import com.squareup.moshi.Json

/**
 * One entry of the store navigation bar.
 */
class CacheNavigation(
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "title")
    val title: String = "",
    @Json(name = "url")
    val url: String = "",
    @Json(name = "icon")
    val icon: String = "",
    @Json(name = "app_link")
    val appLink: String = ""
)
