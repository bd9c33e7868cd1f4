/*
 * Loads consume records for a start id through the repository's user query. It publishes the list,
 * or the error's message, on its own state subject. Subscriptions collect in the exposed
 * disposables for the caller to clear.
 */
package com.norleren.comic.presentation.presenter.record

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.model.ConsumeRecord
import com.norleren.comic.domain.usecase.history.HistoryUseCase
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

class ShelfRecordPresenter(private val recordCase: HistoryUseCase) {

    val disposables = io.reactivex.disposables.CompositeDisposable()
    val records: StateSubject<ViewState<List<ConsumeRecord>>> = StateSubject()

    fun loadRecords(startId: String) {
        disposables.add(
            recordCase.repository.getRecordsByUser(startId)
                .doOnError(object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        // Failures become a message state with a fixed fallback text. The stream
                        // then ends empty instead of erroring.
                        records.emit(ViewState(t.message ?: "请求失败"))
                    }
                })
                .onErrorResumeNext(Observable.empty()).subscribe(object : Consumer<List<ConsumeRecord>> {
                    override fun accept(data: List<ConsumeRecord>) {
                        records.emit(ViewState(data))
                    }
                })
        )
    }

}
