package com.norleren.comic.domain.model

/**
 * @param book 漫画信息
 * @param bookId 漫画ID
 * @param chapterId 章节ID
 * @param cost 消耗金币
 * @param discount 折扣
 * @param costSite 支付方
 * @param status 状态
 * @param time 消费时间
 * @param count 购买多少章节
 */
class ConsumeRecord(val book: Book?,
                    private val bookId: Int,
                    val chapterId: Int,
                    val cost: Int,
                    val discount: Int,
                    private val costSite: String,
                    val status: Int,
                    val time: String,
                    val count: Int) {

    companion object {
        @JvmField
        val DEFAULT_TYPE = 1
    }

}
