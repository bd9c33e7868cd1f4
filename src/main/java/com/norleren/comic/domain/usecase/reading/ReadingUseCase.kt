package com.norleren.comic.domain.usecase.reading

import io.reactivex.functions.Function
import com.norleren.comic.domain.repository.ReadingRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.model.BookProgress

class ReadingUseCase(val repository: ReadingRepository) {

    /** 把漫画ID映射为加入书架的操作 */
    class ChapterMapper<T, R>(private val useCase: ReadingUseCase) :
        Function<Int, Any> {

        /**
         * Each incoming id goes to addToShelf of the enclosing use case's repository, and the
         * result is returned as Any.
         */
        override fun apply(it: Int): Any {
            return useCase.repository.addToShelf(it)
        }
    }

    /** Puts the book on the shelf (the repository fetches it and stores it as a favourite). */
    fun addToShelf(bookId: Int): Completable = repository.addToShelf(bookId)

    /** Removes the books from the shelf. */
    fun deleteBooks(bookIds: Collection<Int>): Completable = repository.removeFavorites(bookIds)

    /** The shelf's books with their progress; emits again when the shelf changes. */
    fun getShelfBooks(): Observable<List<BookProgress>> = repository.getShelfBooks()

    /** Recommended books for the shelf, none of them on it already. */
    fun getPushBooks(type: String): Single<List<Book>> = repository.getPushBooks(type)

    /** The book last read, with its progress. */
    fun getSelectedBook(): Observable<BookProgress> = repository.getLastChapter()
}
