package com.norleren.comic.domain.repository

import io.reactivex.Single
import com.norleren.comic.domain.model.PayParams

/**
 * 支付
 */
interface PayRepository {

    /**
     * 获取小程序支付 Url
     */
    fun getPayUrl(channelId: String, type: String, money: String, couponId: String): Single<String>

    /**
     * 获取微信支付结果信息
     */
    fun getPayResult(channelId: String, type: String, money: String, couponId: String): Single<String>

    /**
     * 获取微信签名
     */
    fun getSignature(action: String, params: String): Single<String>

    /**
     * 获取微信支付参数
     */
    fun getPayParams(channelId: String, type: String, money: String, couponId: String): Single<PayParams>

}
