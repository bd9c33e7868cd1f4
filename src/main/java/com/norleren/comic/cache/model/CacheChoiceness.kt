package com.norleren.comic.cache.model

import com.squareup.moshi.Json

/**
 * A recommended book of the store home page.
 */
class CacheChoiceness(
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "chapter_id")
    val chapterId: Int = 0,
    @Json(name = "book_name")
    val bookName: String = "",
    @Json(name = "book_intro")
    val bookIntro: String = "",
    @Json(name = "cover")
    val cover: String = "",
    @Json(name = "cover_bg")
    val coverBg: String = "",
    @Json(name = "cover_bg_2")
    val coverBg2: String = "",
    @Json(name = "book_chapters")
    val bookChapters: Int = 0
)
