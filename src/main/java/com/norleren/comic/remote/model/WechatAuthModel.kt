package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Body of login_wechat.
 */
data class WechatAuthModel(
        @Json(name = "auth_code") val authCode: String,
        @Json(name = "device_id") val deviceId: String
)
