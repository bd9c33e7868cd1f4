package com.norleren.comic.cache.model

import com.squareup.moshi.Json

/**
 * A store recommendation group with its books.
 */
class CacheStoreRecommend(
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "name")
    val name: String = "",
    @Json(name = "type")
    val type: Int = 0,
    @Json(name = "limit_free")
    val limitFree: Boolean = false,
    @Json(name = "limit_time")
    val limitTime: Long = 0,
    @Json(name = "books")
    val books: List<CacheStoreBook> = emptyList()
)
