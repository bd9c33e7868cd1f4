package com.norleren.comic.presentation.presenter.record

import a.a.d.e_2
import com.norleren.comic.domain.model.Order
import com.norleren.comic.domain.usecase.history.HistoryUseCase
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

/**
 * This is not a RecordPresenter, so it has no reload or refresh; callers must pass "0" themselves
 * for the first page.
 */
class ChapterHistoryPresenter(private val recordCase: HistoryUseCase) {

    val disposables = a.a.b.a_2()
    val records: StateSubject<ViewState<List<Order>>> = StateSubject()

    fun loadRecords(startId: String) {
        disposables.a(
            recordCase.repository.getRecordsByType(startId)
                .a(object : e_2<Throwable> {
                    override fun a(t: Throwable) {
                        records.emit(ViewState(t.message ?: "请求失败"))
                    }
                })
                .c(object : e_2<List<Order>> {
                    override fun a(data: List<Order>) {
                        // An empty list is emitted as it is, not as an error.
                        records.emit(ViewState(data))
                    }
                })
        )
    }

}
