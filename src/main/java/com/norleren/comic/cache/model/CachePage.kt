package com.norleren.comic.cache.model

import com.squareup.moshi.Json

/**
 * One page image of a cached chapter.
 */
class CachePage(
    @Json(name = "url")
    val url: String = "",
    @Json(name = "index")
    val index: Int = 0,
    @Json(name = "height")
    val height: Int = 0,
    @Json(name = "width")
    val width: Int = 0
)
