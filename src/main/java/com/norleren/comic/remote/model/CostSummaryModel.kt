package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Coins spent on one book (cost_book_list).
 */
data class CostSummaryModel(
        val book: BookModel? = null,
        @Json(name = "user_id") val userId: Int = 0,
        @Json(name = "book_id") val bookId: Int = 0,
        @Json(name = "total_cost_coin") val totalCoin: Int = 0,
        @Json(name = "total_cost_premium") val totalPremium: Int = 0,
        @Json(name = "cost_site") val costSite: String = "",
        @Json(name = "cost_num") val chapterCount: Int = 0,
        @Json(name = "cost_time") val time: String = "",
        @Json(name = "whole_subscribe") val wholeSubscribe: Int = 0
)
