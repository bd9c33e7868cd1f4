package com.norleren.comic.cache.model

import com.squareup.moshi.Json

/**
 * A chapter as stored in the file cache (catalog entries have no content; downloaded and read
 * chapters carry their pages).
 */
class CacheChapter(
    @Json(name = "book_id")
    val bookId: Int = 0,
    @Json(name = "chapter_id")
    val chapterId: Int = 0,
    @Json(name = "title")
    val title: String = "",
    @Json(name = "content")
    val content: List<CachePage>? = null,
    @Json(name = "note")
    val note: String? = null,
    @Json(name = "type")
    val type: Int = 0,
    @Json(name = "word_count")
    val wordCount: Int = 0,
    @Json(name = "vip")
    val vip: Int = 0,
    @Json(name = "pub_time")
    val pubTime: String = "",
    @Json(name = "code")
    val code: Int = 0,
    @Json(name = "size")
    val size: Int = 0
)
