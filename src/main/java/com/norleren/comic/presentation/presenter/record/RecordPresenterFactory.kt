/*
 * Builds each record presenter by wrapping the given repository in a new HistoryUseCase, so
 * presenters never share a use case. The paged presenters are returned as their RecordPresenter
 * base type, and @JvmStatic lets Java callers invoke these as static methods.
 */
package com.norleren.comic.presentation.presenter.record

import com.norleren.comic.domain.model.CoinCost
import com.norleren.comic.domain.model.PremiumCost
import com.norleren.comic.domain.repository.RecordRepository
import com.norleren.comic.domain.usecase.history.HistoryUseCase

/**
 * 记录 presenter 工厂类
 */
object RecordPresenterFactory {

    @JvmStatic
    fun createPageRecordPresenter(repository: RecordRepository): RecordPresenter<PremiumCost> {
        return PageRecordPresenter(HistoryUseCase(repository))
    }

    @JvmStatic
    fun createBookRecordPresenter(bookId: String, repository: RecordRepository): RecordPresenter<CoinCost> {
        return BookRecordPresenter(bookId, HistoryUseCase(repository))
    }

    @JvmStatic
    fun createChapterHistoryPresenter(repository: RecordRepository): ChapterHistoryPresenter {
        return ChapterHistoryPresenter(HistoryUseCase(repository))
    }

    @JvmStatic
    fun createBookHistoryPresenter(repository: RecordRepository): BookHistoryPresenter {
        return BookHistoryPresenter(HistoryUseCase(repository))
    }

    @JvmStatic
    fun createShelfRecordPresenter(repository: RecordRepository): ShelfRecordPresenter {
        return ShelfRecordPresenter(HistoryUseCase(repository))
    }

}
