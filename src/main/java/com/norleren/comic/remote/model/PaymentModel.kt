package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * A pay order in the order list.
 */
data class PaymentModel(
        val id: String = "",
        @Json(name = "order_id") val orderId: String = "",
        @Json(name = "order_type") val orderType: String = "",
        @Json(name = "user_id") val userId: String = "",
        @Json(name = "order_fee") val orderFee: String = "",
        @Json(name = "order_coin") val coin: String = "",
        @Json(name = "order_premium") val premium: String = "",
        @Json(name = "order_create") val createTime: String = "",
        @Json(name = "order_modify") val modifyTime: String = "",
        @Json(name = "channel_id") val channelId: String = "",
        @Json(name = "order_status") val status: String = ""
)
