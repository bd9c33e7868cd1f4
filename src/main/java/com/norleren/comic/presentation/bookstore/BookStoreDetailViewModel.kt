/*
 * Loads one comic's detail through the order use case and publishes it on bookDetailState as a
 * ViewState, or publishes an error message instead.
 */
package com.norleren.comic.presentation.bookstore

import com.norleren.comic.domain.usecase.order.OrderUseCase
import com.norleren.comic.domain.model.HomeData
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState
import io.reactivex.disposables.CompositeDisposable

/**
 * 书城详情页面的ViewModel
 */
class BookStoreDetailViewModel(private val mBookStoreCase: OrderUseCase) {

    /**
     * 保存订阅
     */
    val disposables = CompositeDisposable()

    /**
     * 资源状态：详情数据
     */
    var bookDetailState = StateSubject<ViewState<HomeData>>()

    /**
     * 加载详情数据
     */
    fun loadDetail(id: Int) {
        // doOnError publishes the error state, and the empty onError below keeps RxJava from
        // reporting the error as unhandled. A null message falls back to "请求失败".
        val disposable = mBookStoreCase.getComicDetail(id)
                .doOnError { bookDetailState.emit(ViewState(it.message ?: "请求失败")) }
                .subscribe({ bookDetailState.emit(ViewState(it)) }, { })

        disposables.add(disposable)
    }
}
