/*
 * Loads order records for a start id through the repository's type query and publishes the list,
 * or the error's message, on its own state subject. It does not extend RecordPresenter, so callers
 * choose every start id and clear the exposed disposables themselves.
 */
package com.norleren.comic.presentation.presenter.record

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.model.Order
import com.norleren.comic.domain.usecase.history.HistoryUseCase
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

class ChapterHistoryPresenter(private val recordCase: HistoryUseCase) {

    val disposables = io.reactivex.disposables.CompositeDisposable()
    val records: StateSubject<ViewState<List<Order>>> = StateSubject()

    fun loadRecords(startId: String) {
        // doOnError emits the failure state before onErrorResumeNext ends the stream empty, so the
        // error never reaches the handler-less subscribe.
        disposables.add(
            recordCase.repository.getRecordsByType(startId)
                .doOnError(object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        records.emit(ViewState(t.message ?: "请求失败"))
                    }
                })
                .onErrorResumeNext(Observable.empty()).subscribe(object : Consumer<List<Order>> {
                    override fun accept(data: List<Order>) {
                        records.emit(ViewState(data))
                    }
                })
        )
    }

}
