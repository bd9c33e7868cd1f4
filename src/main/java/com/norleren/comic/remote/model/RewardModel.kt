package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Body of reward: coins given to a book.
 */
data class RewardModel(
        @Json(name = "book_id") val bookId: Int,
        val coin: Int
)
