package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * The signed-in user's account, coins and sign-in state.
 */
data class UserModel(
        @Json(name = "user_id") val id: Int = 0,
        @Json(name = "user_nick") val name: String = "",
        @Json(name = "user_avatar") val avatar: String = "",
        @Json(name = "user_mobile") val mobile: String = "",
        @Json(name = "user_coin") val coin: Int = 0,
        @Json(name = "user_premium") val premium: Int = 0,
        @Json(name = "vip_level") val vipLevel: Int = 0,
        @Json(name = "user_vip_expiry") val vipExpiredDate: String = "",
        @Json(name = "sign_in") val checkedIn: Boolean = false
)
