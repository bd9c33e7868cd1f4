/*
 * Exposes a state subject of book-progress lists and two consumers, which a caller can pass to a
 * subscription, that emit a loaded list or an error's message into it.
 */
package com.norleren.comic.presentation.presenter.record

import io.reactivex.functions.Consumer
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.usecase.history.HistoryUseCase
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

class BookHistoryPresenter(val recordCase: HistoryUseCase) {

    val disposables = io.reactivex.disposables.CompositeDisposable()
    val records: StateSubject<ViewState<List<BookProgress>>> = StateSubject()

    class BookHistoryErrorConsumer(private val presenter: BookHistoryPresenter) : Consumer<Throwable>{

        override fun accept(t: Throwable) {
            // A throwable without a message falls back to a fixed text, so the error state never
            // carries null.
            presenter.records.emit(ViewState(t.message ?: "请求失败"))
        }

    }

    class BookHistoryResultConsumer(private val presenter: BookHistoryPresenter): Consumer<List<BookProgress>>{

        override fun accept(data: List<BookProgress>) {
            // The list is emitted as received, with no copy.
            presenter.records.emit(ViewState(data))
        }

    }

}
