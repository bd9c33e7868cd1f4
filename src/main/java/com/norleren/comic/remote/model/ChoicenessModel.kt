package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * A chosen book of the boutique list.
 */
data class ChoicenessModel(
        @Json(name = "book_id") val id: Int = 0,
        @Json(name = "chapter_id") val chapterId: Int = 0,
        @Json(name = "book_name") val bookName: String = "",
        @Json(name = "book_intro") val bookIntro: String = "",
        @Json(name = "book_cover") val cover: String = "",
        @Json(name = "book_big_cover") val bigCover: String = "",
        @Json(name = "book_big_cover_2") val bigCover2: String = "",
        @Json(name = "book_chapters") val bookChapters: Int = 0
)
