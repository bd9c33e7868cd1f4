package com.norleren.comic.presentation.presenter.record

import a.a.d.e_2
import com.norleren.comic.domain.model.ConsumeRecord
import com.norleren.comic.domain.usecase.history.HistoryUseCase
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

/**
 * This is a standalone presenter with no base class, so paging from "0" is up to the caller.
 */
class ShelfRecordPresenter(private val recordCase: HistoryUseCase) {

    val disposables = a.a.b.a_2()
    val records: StateSubject<ViewState<List<ConsumeRecord>>> = StateSubject()

    fun loadRecords(startId: String) {
        disposables.a(
            recordCase.repository.getRecordsByUser(startId)
                .a(object : e_2<Throwable> {
                    override fun a(t: Throwable) {
                        records.emit(ViewState(t.message ?: "请求失败"))
                    }
                })
                .c(object : e_2<List<ConsumeRecord>> {
                    override fun a(data: List<ConsumeRecord>) {
                        // The list is emitted unchanged; an empty page is still a success.
                        records.emit(ViewState(data))
                    }
                })
        )
    }

}
