package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * One chapter bought (comic/cost_list); id is the record id that paging (start_id) goes by.
 */
data class CostDetailModel(
        val id: Int = 0,
        @Json(name = "book_id") val bookId: Int = 0,
        @Json(name = "user_id") val userId: Int = 0,
        @Json(name = "cost_time") val time: String = "",
        @Json(name = "cost_coin") val coin: Int = 0,
        @Json(name = "cost_premium") val premium: Int = 0,
        @Json(name = "chapter_id") val chapterId: Int = 0,
        @Json(name = "book_name") val bookName: String = "",
        @Json(name = "chapter_title") val chapterTitle: String = ""
)
