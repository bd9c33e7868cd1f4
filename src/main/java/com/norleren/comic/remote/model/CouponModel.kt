package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * A user coupon.
 */
data class CouponModel(
        @Json(name = "user_coupon_id") val id: String = "",
        @Json(name = "coupon_name") val couponName: String = "",
        @Json(name = "coupon_value") val couponValue: String = "",
        @Json(name = "expiry_time") val expiredTime: String = ""
)
