package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * A created pay order.
 */
data class OrderModel(
        val id: String = "",
        @Json(name = "order_id") val orderId: String = ""
)
