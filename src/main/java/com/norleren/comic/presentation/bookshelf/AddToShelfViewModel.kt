package com.norleren.comic.presentation.bookshelf

import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.rx.StateSubject
import io.reactivex.disposables.CompositeDisposable

/**
 * 加入书架页面的ViewModel
 */
class AddToShelfViewModel(val bookCase: ReadingUseCase) {

    /**
     * 保存订阅
     */
    val disposables = CompositeDisposable()

    /**
     * 页面事件：加入书架结果
     */
    val toastMessage = StateSubject<String>()

    /**
     * 加入书架结果处理
     */
    class AddToShelfAction(private val viewModel: AddToShelfViewModel) : io.reactivex.functions.Action {

        // Runs as an Rx Action, so every completion pushes the same fixed toast text; nothing
        // about which book was added is reported.
        override fun run() = viewModel.toastMessage.emit("已加入书架")
    }
}
