package com.norleren.comic.app.component.bookshelf

import a.a.d.e
import a.a.d.f
import a.a.e.e.c.n
import a.a.j
import com.norleren.comic.presentation.bookshelf.AddToShelfViewModel

class BookPushConsumer(
        private val dialog: BookPushBottomDialog
) : e<Any> {
    // Adds every checked book to the bookshelf
    override fun a(t: Any?) {
        val presenter = dialog.presenter
        val ids = dialog.adapter.checks

        val subscription = presenter.useCase.let { useCase ->
            val mapper = f { id: Int -> useCase.addBookToBookshelf(id) }
            a.a.e.b.b.a(mapper, "mapper is null")
            a.a.g.a.a(n(j.a(ids), mapper))
        }.c(AddToShelfViewModel.AddToShelfAction(presenter))
        // The presenter's disposables hold the subscription, not this consumer.
        presenter.disposables.a(subscription)
    }
}
