package com.norleren.comic.cache.model

import com.d.b.f

/**
 * Only title and describe lack defaults, so callers must always pass them. cover is tagged
 * "image", not "cover".
 */
class CacheAdvertising(
    @f(a = "title")
    val title: String,
    @f(a = "describe")
    val describe: String,
    @f(a = "image")
    val cover: String = "",
    @f(a = "url")
    val url: String = ""
)
