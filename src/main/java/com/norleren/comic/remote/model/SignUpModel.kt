package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Body of register.
 */
data class SignUpModel(
        @Json(name = "phone_number") val phone: String,
        val password: String,
        @Json(name = "user_nick") val nickname: String,
        @Json(name = "device_id") val deviceId: String,
        val code: String
)
