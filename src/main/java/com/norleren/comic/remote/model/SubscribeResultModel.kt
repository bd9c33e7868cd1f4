package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Answer of subscribe.
 */
data class SubscribeResultModel(
        val coin: Int = 0,
        @Json(name = "subscribed_count") val subscribedCount: Int = 0,
        @Json(name = "cost_count") val costCount: Int = 0
)
