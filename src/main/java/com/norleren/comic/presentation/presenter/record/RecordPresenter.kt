/*
 * Base for paged record presenters. Subclasses load one page per start id into results, and reload
 * cancels pending loads, then restarts at "0".
 */
package com.norleren.comic.presentation.presenter.record

import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

/**
 * 按 startId 分页加载记录的 presenter 基类
 */
abstract class RecordPresenter<T: Any> {

    var disposables = io.reactivex.disposables.CompositeDisposable()
    val results: StateSubject<ViewState<List<T>>> = StateSubject()

    abstract fun loadPage(startId: String)

    abstract fun refresh()

    fun reload() {
        disposables.clear()
        loadPage("0")
    }

}
