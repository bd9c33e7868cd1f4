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

    /** Ids of the books with auto-subscribe on, filled before each list is published. */
    val autoSubscribeIds: MutableSet<Int> = HashSet()

    inner class BookCaseConsumer : Consumer<List<Book>> {
        override fun accept(t: List<Book>) {
            books.emit(t)
        }
    }

    /** The books on the shelf, each with its auto-subscribe switch. */
    fun loadBooks() {
        disposables.add(bookCase.repository.getAutoSubscribeIds()
            .doOnSuccess { ids -> autoSubscribeIds.clear(); autoSubscribeIds.addAll(ids.toList()) }
            .flatMap { bookCase.repository.getFavorites() }
            .subscribe(BookCaseConsumer(), Consumer<Throwable> { it.printStackTrace() }))
    }

    /** Turns auto-subscribe (auto-buy of paid chapters) on or off for the book. */
    fun setAutoSubscribe(bookId: Int, enabled: Boolean) {
        bookCase.repository.setAutoSubscribe(bookId, enabled)
        if (enabled) autoSubscribeIds.add(bookId) else autoSubscribeIds.remove(bookId)
    }
}
