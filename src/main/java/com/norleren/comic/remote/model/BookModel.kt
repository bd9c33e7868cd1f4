package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * A book (comic) as the server lists and details it.
 */
data class BookModel(
        @Json(name = "book_id") val id: Int = 0,
        @Json(name = "book_name") val name: String = "",
        @Json(name = "book_intro") val intro: String = "",
        @Json(name = "book_short_intro") val shortIntro: String = "",
        @Json(name = "book_tags") val tags: String = "",
        @Json(name = "book_price") val price: Int = 0,
        @Json(name = "book_update") val updateTime: String = "",
        @Json(name = "book_chapters") val chapterCount: Int = 0,
        @Json(name = "last_chapter_id") val latestChapterId: Int = 0,
        @Json(name = "last_chapter_title") val latestChapterName: String = "",
        @Json(name = "book_words") val wordCount: Int = 0,
        @Json(name = "class_name") val category: String = "",
        @Json(name = "subclass_name") val subCategory: String = "",
        @Json(name = "book_download") val downloadable: Boolean = false,
        @Json(name = "book_cover") val cover: String = "",
        @Json(name = "book_big_cover") val bigCover: String = "",
        @Json(name = "book_big_cover_2") val bigCover2: String = "",
        @Json(name = "vote_number") val voteCount: Int = 0,
        @Json(name = "whole_subscribe") val wholeSubscribe: Int = 0,
        @Json(name = "read_num") val readNum: Int = 0,
        @Json(name = "book_label") val label: String = "",
        @Json(name = "author_name") val authorName: String = "",
        @Json(name = "user_id") val authorId: Int = 0,
        @Json(name = "book_status") val bookStatus: Int = 0
)
