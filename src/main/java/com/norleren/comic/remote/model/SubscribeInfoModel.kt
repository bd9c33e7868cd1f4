package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Price of subscribing a book or chapter.
 */
data class SubscribeInfoModel(
        @Json(name = "book_id") val bookId: Int = 0,
        @Json(name = "whole_subscribe") val wholeSubscribe: Int = 0,
        @Json(name = "book_price") val price: Int = 0
)
