/*
 * Pages through one book's records using the repository's range query. Each query uses the book id
 * given at construction and a start id. Each page or failure is published on the inherited results
 * subject.
 */
package com.norleren.comic.presentation.presenter.record

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.model.CoinCost
import com.norleren.comic.domain.usecase.history.HistoryUseCase
import com.norleren.comic.rx.ViewState

class BookRecordPresenter(private val bookId: String, private val recordCase: HistoryUseCase) : RecordPresenter<CoinCost>() {

    override fun refresh() {
        // This runs before reload, which then calls disposables.clear() again before loading "0".
        disposables.clear()
        reload()
    }

    override fun loadPage(startId: String) {
        // The error consumer emits the failure first. Resuming with an empty stream then lets the
        // subscription, which has no error handler of its own, complete instead of erroring.
        disposables.add(
            recordCase.repository.getRecordsByRange(bookId, startId)
                .doOnError(BookRecordErrorConsumer(this))
                .onErrorResumeNext(Observable.empty()).subscribe(BookRecordResultConsumer(this))
        )
    }

    private class BookRecordErrorConsumer(private val presenter: BookRecordPresenter): Consumer<Throwable> {
        override fun accept(e: Throwable) {
            presenter.results.emit(ViewState(e.message ?: "请求失败"))
        }
    }

    private class BookRecordResultConsumer(private val presenter: BookRecordPresenter): Consumer<List<CoinCost>> {
        override fun accept(data: List<CoinCost>) {
            // map { it } hands the subject a new list holding the same elements.
            presenter.results.emit(ViewState(data.map { it }))
        }
    }

}
