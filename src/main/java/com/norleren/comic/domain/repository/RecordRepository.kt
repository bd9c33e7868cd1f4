package com.norleren.comic.domain.repository

import a.a.j_2
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.ConsumeRecord
import com.norleren.comic.domain.model.CoinCost
import com.norleren.comic.domain.model.Order
import com.norleren.comic.domain.model.PremiumCost

/**
 * 收支记录
 */
interface RecordRepository {


    /**
     * 获取VIP消费记录
     */
    fun getRecordsByType(type: String): j_2<List<Order>>

    /**
     * 获取金币消费记录
     */
    fun getRecordsByRange(page: String, range: String): j_2<List<CoinCost>>

    /**
     * 获取《xxx》VIP消费记录
     */
    fun getRecordsByBook(bookId: String): j_2<List<PremiumCost>>

    /**
     * 获取消费记录
     */
    fun getRecordsByUser(bookId: String): j_2<List<ConsumeRecord>>

    /**
     * 获取阅读的记录
     */
    fun getRecords(): j_2<List<BookProgress>>
}
