/*
 * Copies the WeChat payment parameters returned by getWechatOrder into a WxPayRequest field for
 * field, without changing any value.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.WxPayRequest
import com.norleren.comic.remote.model.WechatPayModel

/**
 * 微信支付信息映射
 */
object WechatPayMapper {
    @JvmStatic
    fun map(type: WechatPayModel) = WxPayRequest(
            appid = type.appid,
            mchId = type.mchId,
            nonceStr = type.nonceStr,
            prepayId = type.prepayId,
            sign = type.sign,
            timestamp = type.timestamp,
            packageValue = type.packageValue
    )
}
