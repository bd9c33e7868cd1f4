package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Body of order.
 */
data class OrderFormModel(
        @Json(name = "order_fee") val money: String,
        @Json(name = "channel_id") val channelId: String,
        val type: String,
        @Json(name = "user_coupon_id") val couponId: String
)
