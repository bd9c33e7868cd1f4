package com.norleren.comic.domain.model

/**
 * 订单
 */
class Order(
    /** id  */
    var id: String,
    private var orderId: String,
    /** 订单的类型  */
    var orderType: String,
    /** 用户 id  */
    private var userId: String,
    /** 订单的金额/价格  */
    var orderFee: String,
    /** 货币  */
    var coin: String,
    /** 高级货币  */
    var premium: String,
    /** 创建时间  */
    var createTime: String,
    /** 最近修改时间  */
    private var modifyTime: String,
    /** 渠道 id  */
    private var channelId: String,
    /** 状态  */
    private var status: String
)
