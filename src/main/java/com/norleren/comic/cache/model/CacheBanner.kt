/*
 * Describes one banner entry read from JSON, with Moshi @Json names giving each key.
 */
package com.norleren.comic.cache.model

import com.squareup.moshi.Json

/**
 * Every property has a default of zero or an empty string.
 */
class CacheBanner(
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "type")
    val type: String = "",
    @Json(name = "url")
    val url: String = "",
    @Json(name = "cover")
    val cover: String = "",
    @Json(name = "desc")
    val desc: String = ""
)
