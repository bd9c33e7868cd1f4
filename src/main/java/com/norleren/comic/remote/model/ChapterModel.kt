package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * A chapter; content (the page images) is null where the chapter is only listed.
 */
data class ChapterModel(
        @Json(name = "book_id") val bookId: Int = 0,
        @Json(name = "chapter_id") val chapterId: Int = 0,
        @Json(name = "chapter_title") val title: String = "",
        @Json(name = "comic_list") val content: List<PageModel>? = null,
        @Json(name = "chapter_note") val note: String? = null,
        @Json(name = "chapter_type") val type: Int = 0,
        @Json(name = "chapter_words") val wordCount: Int = 0,
        @Json(name = "chapter_vip") val vip: Int = 0,
        @Json(name = "chapter_pubtime") val pubTime: String = "",
        @Json(name = "chapter_code") val code: Int = 0,
        @Json(name = "chapter_size") val size: Int = 0
)
