package com.norleren.comic.domain.model

/**
 * @param book 漫画信息
 * @param bookId 漫画ID
 * @param recordBookId 记录所属漫画ID
 * @param cost 消耗金币
 * @param discount 折扣
 * @param costSite 支付方
 * @param chapterCount 购买多少章节
 * @param time 消费时间
 * @param wholeBook 是否订阅全本（1 为全本）
 */
class ConsumeRecord(val book: Book?,
                    private val bookId: Int,
                    val recordBookId: Int,
                    val cost: Int,
                    val discount: Int,
                    private val costSite: String,
                    val chapterCount: Int,
                    val time: String,
                    val wholeBook: Int) {

    companion object {
        @JvmField
        val DEFAULT_TYPE = 1
    }

}
