package com.norleren.comic.presentation.presenter.record

import a.a.d.e_2
import com.norleren.comic.domain.model.PremiumCost
import com.norleren.comic.domain.usecase.history.HistoryUseCase
import com.norleren.comic.rx.ViewState

class PageRecordPresenter(private val recordCase: HistoryUseCase) : RecordPresenter<PremiumCost>() {

    override fun refresh() {
        disposables.c()
        reload()
    }

    /**
     * startId goes unchanged to getRecordsByBook; reload supplies "0" for the first page.
     */
    override fun loadPage(startId: String) {
        disposables.a(
            recordCase.repository.getRecordsByBook(startId)
                .a(PageRecordErrorConsumer(this))
                .c(PageRecordResultConsumer(this))
        )
    }

    private class PageRecordErrorConsumer(private val presenter: PageRecordPresenter): e_2<Throwable>{
        override fun a(e: Throwable) {
            // A throwable without a message gets the fixed "请求失败" text.
            presenter.results.emit(ViewState(e.message ?: "请求失败"))
        }
    }

    private class PageRecordResultConsumer(private val presenter: PageRecordPresenter): e_2<List<PremiumCost>>{
        override fun a(data: List<PremiumCost>) {
            presenter.results.emit(ViewState(data.map { it }))
        }
    }

}
