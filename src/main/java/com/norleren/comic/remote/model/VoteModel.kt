package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Body of vote.
 */
data class VoteModel(
        @Json(name = "book_id") val bookId: String,
        @Json(name = "vote_num") val quantity: Int,
        @Json(name = "vote_type") val type: Int
)
