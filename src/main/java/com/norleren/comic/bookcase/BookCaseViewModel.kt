package com.norleren.comic.bookcase

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.domain.model.Book
import com.norleren.comic.rx.StateSubject

/**
 * Publishes every book list it receives to books unchanged.
 */
class BookCaseViewModel(val bookCase: ReadingUseCase) {
    val disposables = CompositeDisposable()

    val books = StateSubject<List<Book>>()

    inner class BookCaseConsumer : Consumer<List<Book>> {
        override fun accept(t: List<Book>) {
            books.emit(t)
        }
    }

    /** The books on the shelf, each with its auto-subscribe switch. */
    fun loadBooks() {
        disposables.add(bookCase.repository.getFavorites()
            .subscribe(BookCaseConsumer(), Consumer<Throwable> { it.printStackTrace() }))
    }

    /** Turns auto-subscribe (auto-buy of paid chapters) on or off for the book. */
    fun setAutoSubscribe(bookId: Int, enabled: Boolean) {
        bookCase.repository.setFavorite(bookId, enabled)
    }
}
