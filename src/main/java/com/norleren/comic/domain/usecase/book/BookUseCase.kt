package com.norleren.comic.domain.usecase.book

import io.reactivex.Single
import com.norleren.comic.domain.repository.BookRepository
import com.norleren.comic.domain.model.TimeLimit
import io.reactivex.Observable
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter

class BookUseCase(val bookRepo: BookRepository) {
    /**
     * Passes the same id to getComicInfo; adds no checks or caching.
     */
    fun getBookDetail(id: Int): Single<TimeLimit> {
        return bookRepo.getComicInfo(id)
    }

    /** The book with the reader's progress on it. */
    fun fetchBookInfo(bookId: Int): Observable<BookProgress> = bookRepo.getChapterDetail(bookId)

    /** The catalog; order is "ASC" or "DESC". */
    fun fetchChapterList(bookId: Int, order: String): Observable<List<Chapter>> =
        bookRepo.getChapters(bookId, order)

    /** Books recommended with this one. */
    fun getBookRecommend(bookId: Int): Observable<List<Book>> =
        bookRepo.getBooksByCategory(bookId).toObservable()
}
