package com.norleren.comic.domain.model

/**
 * Unlike CoinCost, all amounts and ids here are Strings, not Ints.
 */
class PremiumCost(
    /** 消费记录的ID  */
    val id: String,
    /** 消费日期  */
    override val costTime: String,
    /** 消费的金币  */
    val costCoin: String,
    /** 消费的高级货币  */
    val costPremium: String,
    // 漫画ID
    private val bookId: String,
    /** 消费的漫画名  */
    val bookName: String
) : CostRecord {
    /** The record id that paging starts from (RewardLoadMoreListener). */
    val recordId: String
        get() = id
}
