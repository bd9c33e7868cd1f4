package com.norleren.comic.cache.model

import com.squareup.moshi.Json

/**
 * A book inside a cached store recommendation group.
 */
class CacheStoreBook(
    @Json(name = "id")
    val id: Int = 0,
    @Json(name = "name")
    val name: String = "",
    @Json(name = "intro")
    val intro: String = "",
    @Json(name = "short_intro")
    val shortIntro: String = "",
    @Json(name = "tags")
    val tags: String = "",
    @Json(name = "price")
    val price: Int = 0,
    @Json(name = "update_time")
    val updateTime: String = "",
    @Json(name = "chapter_count")
    val chapterCount: Int = 0,
    @Json(name = "latest_chapter_id")
    val latestChapterId: Int = 0,
    @Json(name = "latest_chapter_name")
    val latestChapterName: String = "",
    @Json(name = "word_count")
    val wordCount: Int = 0,
    @Json(name = "category")
    val category: String = "",
    @Json(name = "sub_category")
    val subCategory: String = "",
    @Json(name = "downloadable")
    val downloadable: Boolean = false,
    @Json(name = "cover")
    val cover: String = "",
    @Json(name = "big_cover")
    val bigCover: String = "",
    @Json(name = "big_cover_2")
    val bigCover2: String = "",
    @Json(name = "vote_count")
    val voteCount: Int = 0,
    @Json(name = "whole_subscribe")
    val wholeSubscribe: Int = 0,
    @Json(name = "read_num")
    val readNum: Int = 0,
    @Json(name = "label")
    val label: String = "",
    @Json(name = "author_name")
    val authorName: String = "",
    @Json(name = "author_id")
    val authorId: Int = 0,
    @Json(name = "book_status")
    val bookStatus: Int = 0
)
