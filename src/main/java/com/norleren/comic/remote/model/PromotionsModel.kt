package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * A promotion event with its coupons.
 */
data class PromotionsModel(
        @Json(name = "event_id") val id: String = "",
        @Json(name = "event_name") val name: String = "",
        @Json(name = "expiry_time") val expiredTime: String = "",
        @Json(name = "items") val coupons: List<CouponModel> = emptyList()
)
