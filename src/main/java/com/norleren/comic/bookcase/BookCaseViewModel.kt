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
}
