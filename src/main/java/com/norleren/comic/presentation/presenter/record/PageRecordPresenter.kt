/*
 * Pages premium-cost records through the repository's book query, passing only the start id. Each
 * page or failure is published on the inherited results subject.
 */
package com.norleren.comic.presentation.presenter.record

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.model.PremiumCost
import com.norleren.comic.domain.usecase.history.HistoryUseCase
import com.norleren.comic.rx.ViewState

class PageRecordPresenter(private val recordCase: HistoryUseCase) : RecordPresenter<PremiumCost>() {

    override fun refresh() {
        // Clearing here, and again inside reload, means no earlier page subscription can still
        // emit after the restart from the first page.
        disposables.clear()
        reload()
    }

    override fun loadPage(startId: String) {
        // Every page subscription joins the shared container, which is the one refresh and reload
        // clear.
        disposables.add(
            recordCase.repository.getRecordsByBook(startId)
                .doOnError(PageRecordErrorConsumer(this))
                .onErrorResumeNext(Observable.empty()).subscribe(PageRecordResultConsumer(this))
        )
    }

    private class PageRecordErrorConsumer(private val presenter: PageRecordPresenter): Consumer<Throwable>{
        override fun accept(e: Throwable) {
            presenter.results.emit(ViewState(e.message ?: "请求失败"))
        }
    }

    private class PageRecordResultConsumer(private val presenter: PageRecordPresenter): Consumer<List<PremiumCost>>{
        override fun accept(data: List<PremiumCost>) {
            presenter.results.emit(ViewState(data.map { it }))
        }
    }

}
