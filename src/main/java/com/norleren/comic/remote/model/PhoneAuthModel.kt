package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Body of login with phone and password.
 */
data class PhoneAuthModel(
        @Json(name = "username") val phone: String,
        val password: String,
        @Json(name = "device_id") val deviceId: String
)
