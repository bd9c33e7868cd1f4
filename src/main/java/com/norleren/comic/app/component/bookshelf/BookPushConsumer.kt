/*
 * Adds every book id selected in a BookPushBottomDialog's adapter to the shelf whenever any event
 * arrives; the event value itself is ignored.
 */
package com.norleren.comic.app.component.bookshelf

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Observable
import com.norleren.comic.presentation.bookshelf.AddToShelfViewModel

class BookPushConsumer(
        private val dialog: BookPushBottomDialog
) : Consumer<Any> {
    // Adds every checked book to the bookshelf
    override fun accept(t: Any) {
        val presenter = dialog.presenter
        val ids = dialog.adapter.selectedIds

        // Each id becomes one addToShelf Completable; flatMapCompletable merges them and completes
        // when every one has, and the presenter's disposables keep the subscription.
        val subscription = presenter.bookCase.let { useCase ->
            val mapper = Function { id: Int -> useCase.addToShelf(id) }
            Observable.fromIterable(ids).flatMapCompletable(mapper)
        }.subscribe(AddToShelfViewModel.AddToShelfAction(presenter))
        presenter.disposables.add(subscription)
    }
}
