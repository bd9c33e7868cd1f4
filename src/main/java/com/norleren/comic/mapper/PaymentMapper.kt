/*
 * Copies the payment request parameters from a WxPayRequest into PayParams, renaming appid to
 * appId and keeping packageValue and the rest as they are.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.PayParams
import com.norleren.comic.dto.WxPayRequest

object PaymentMapper {
    fun toDomain(dto: WxPayRequest) = PayParams(
        appId = dto.appid,
        mchId = dto.mchId,
        nonceStr = dto.nonceStr,
        prepayId = dto.prepayId,
        sign = dto.sign,
        timestamp = dto.timestamp,
        packageValue = dto.packageValue
    )
}
