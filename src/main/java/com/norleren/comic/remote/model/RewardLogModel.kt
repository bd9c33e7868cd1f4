package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * One reward given to a book (reward_list).
 */
data class RewardLogModel(
        val id: String = "",
        @Json(name = "cost_time") val costTime: String = "",
        @Json(name = "cost_coin") val costCoin: String = "",
        @Json(name = "cost_premium") val costPremium: String = "",
        @Json(name = "book_id") val bookId: String = "",
        @Json(name = "book_name") val bookName: String = ""
)
