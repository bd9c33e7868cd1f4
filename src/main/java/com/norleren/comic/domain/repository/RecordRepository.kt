package com.norleren.comic.domain.repository

import io.reactivex.Observable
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
    fun getRecordsByType(type: String): Observable<List<Order>>

    /**
     * 获取金币消费记录
     */
    fun getRecordsByRange(page: String, range: String): Observable<List<CoinCost>>

    /**
     * 获取《xxx》VIP消费记录
     */
    fun getRecordsByBook(bookId: String): Observable<List<PremiumCost>>

    /**
     * 获取消费记录
     */
    fun getRecordsByUser(bookId: String): Observable<List<ConsumeRecord>>

    /**
     * 获取阅读的记录
     */
    fun getRecords(): Observable<List<BookProgress>>
}
