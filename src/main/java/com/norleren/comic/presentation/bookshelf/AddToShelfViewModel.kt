/*
 * Adds books to the shelf through the reading use case and shows a success message on
 * toastMessage. Each subscription is held in disposables so its owner can cancel pending adds.
 */
package com.norleren.comic.presentation.bookshelf

import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.rx.StateSubject
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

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

        override fun run() = viewModel.toastMessage.emit("已加入书架")
    }

    /** Puts each book on the shelf; one toast when all are added. */
    fun addToShelf(bookIds: Collection<Int>) {
        // merge subscribes to every add at once. The first failure cancels the rest and is only
        // logged. An empty id list completes immediately and still emits the toast.
        disposables.add(Completable.merge(bookIds.map { bookCase.addToShelf(it) })
            .subscribe(AddToShelfAction(this), Consumer<Throwable> { it.printStackTrace() }))
    }
}
