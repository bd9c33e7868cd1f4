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
    fun getPayUrl(appId: String, mchId: String, nonceStr: String, orderId: String): Single<String>

    /**
     * 获取微信支付结果信息
     */
    fun getPayResult(appId: String, mchId: String, nonceStr: String, orderId: String): Single<String>

    /**
     * 获取微信签名
     */
    fun getSignature(appId: String, mchId: String): Single<String>

    /**
     * 获取微信支付参数
     */
    fun getPayParams(appId: String, mchId: String, nonceStr: String, orderId: String): Single<PayParams>

}
