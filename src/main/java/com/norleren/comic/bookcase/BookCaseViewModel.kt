package com.norleren.comic.bookcase

import a.a.b.a_2
import a.a.d.e_2
import com.norleren.comic.domain.usecase.reading.ReadingUseCase
import com.norleren.comic.domain.model.Book
import com.norleren.comic.rx.StateSubject

/**
 * Publishes every book list it receives to books unchanged.
 */
class BookCaseViewModel(val bookCase: ReadingUseCase) {
    val disposables = a_2()

    val books = StateSubject<List<Book>>()

    inner class BookCaseConsumer : e_2<List<Book>> {
        override fun a(t: List<Book>) {
            books.emit(t)
        }
    }
}
