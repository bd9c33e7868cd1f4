package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * WeChat pay parameters of an order.
 */
data class WechatPayModel(
        val appid: String = "",
        @Json(name = "partnerid") val mchId: String = "",
        @Json(name = "noncestr") val nonceStr: String = "",
        @Json(name = "prepayid") val prepayId: String = "",
        val sign: String = "",
        val timestamp: String = "",
        @Json(name = "package") val packageValue: String = ""
)
