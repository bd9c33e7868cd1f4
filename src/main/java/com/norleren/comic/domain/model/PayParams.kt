/*
 * Holds seven mutable string fields describing a prepaid payment order.
 */
package com.norleren.comic.domain.model

class PayParams(var appId: String,            //应用 id
                var mchId: String,            //商户号
                var nonceStr: String,         //预支付随机字符串
                var prepayId: String,         //预支付交易会话ID
                var sign: String,             //票据签名
                var timestamp: String,        //时间戳
                var packageValue: String) {   //扩展字段

    /**
     * Private no-argument form leaves every field an empty string.
     */
    private constructor() : this("", "", "", "", "", "", "")
}
