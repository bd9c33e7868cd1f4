/*
 * Implements RecordRepository: read history comes from the factory's cache, while order,
 * coin-cost, consume and premium-cost lists are fetched from its remote source starting at a
 * startId. Each result goes through a list mapper into domain models, and remote results also get
 * transformer2's subscribeOnIo before toObservable.
 */
package com.norleren.comic.data

import io.reactivex.Observable
import com.norleren.comic.domain.repository.RecordRepository
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.CoinCost
import com.norleren.comic.domain.model.ConsumeRecord
import com.norleren.comic.domain.model.Order
import com.norleren.comic.domain.model.PremiumCost
import com.norleren.comic.repository.ComicRepository

/**
 * 漫画章节仓库，用户阅读记录相关
 */
class ComicRepositoryImpl2(
    private val factory: ComicRepository
) : RecordRepository {
    /**
     * 历史阅读 list
     */
    override fun getRecords(): Observable<List<BookProgress>> {
        // The cached history is mapped with no scheduler transformer, so threading is left to the
        // cache stream and to the subscriber.
        return factory.cache
            .observeHistory()
            .map(CacheItemListMapper)
    }

    override fun getRecordsByType(startId: String): Observable<List<Order>> {
        return factory.remote
            .fetchOrders(startId)
            .map(BookListMapper)
            .compose(factory.transformer2.subscribeOnIo())
            .toObservable()
    }

    override fun getRecordsByRange(bookId: String, startId: String): Observable<List<CoinCost>> {
        return factory.remote
            .fetchCoinCosts(bookId, startId)
            .map(CoinCostListMapper)
            .compose(factory.transformer2.subscribeOnIo())
            .toObservable()
    }

    /**
     * RankListMapper turns ReadCost DTOs into domain ConsumeRecord models for this call.
     */
    override fun getRecordsByUser(startId: String): Observable<List<ConsumeRecord>> {
        return factory.remote
            .fetchConsumeRecords(startId)
            .map(RankListMapper)
            .compose(factory.transformer2.subscribeOnIo())
            .toObservable()
    }

    override fun getRecordsByBook(startId: String): Observable<List<PremiumCost>> {
        return factory.remote
            .fetchPremiumCosts(startId)
            .map(CollectionListMapper)
            .compose(factory.transformer2.subscribeOnIo())
            .toObservable()
    }
}
