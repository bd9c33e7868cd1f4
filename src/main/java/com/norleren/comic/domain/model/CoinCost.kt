package com.norleren.comic.domain.model

/**
 * costTime overrides CostRecord, so a CostRecord list can hold this alongside PremiumCost.
 */
class CoinCost(
    /** 消费记录ID  */
    val id: Int,
    private val userId: Int,
    /** 消费日期  */
    override val costTime: String,
    /** 消费的默认货币  */
    val coin: Int,
    /** 消费的高级货币  */
    val premium: Int,
    private val bookId: Int,
    private val chapterId: Int,
    private val bookName: String,
    val chapterTitle: String
) : CostRecord {
    /** The record id that paging starts from (SubscribeLoadMoreListener). */
    val consumeId: Int
        get() = id
}
