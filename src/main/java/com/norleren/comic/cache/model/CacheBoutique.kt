package com.norleren.comic.cache.model

import com.squareup.moshi.Json

/**
 * The store home page block: advertisements and recommended books.
 */
class CacheBoutique(
    @Json(name = "advertising")
    val advertising: List<CacheAdvertising> = emptyList(),
    @Json(name = "choiceness")
    val choiceness: List<CacheChoiceness> = emptyList()
)
