package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Body of subscribe.
 */
data class SubscribeChapterModel(
        @Json(name = "book_id") val bookId: Int,
        @Json(name = "start_chapter_id") val startChapterId: Int,
        val limit: Int,
        @Json(name = "whole_subscribe") val wholeSubscribe: Int
)
