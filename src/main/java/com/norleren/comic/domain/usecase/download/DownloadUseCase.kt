/*
 * Thin layer over ReadingRepository for catalogs, progress, the shelf and page loading; each
 * method forwards to a single repository call. The companion's static helpers take the use case as
 * an argument and return the raw Observables. The instance methods with the same names instead
 * narrow those streams to a Single with firstOrError.
 */
package com.norleren.comic.domain.usecase.download

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.repository.ReadingRepository
import com.norleren.comic.domain.model.Chapter
import java.io.FileNotFoundException
import com.norleren.comic.domain.model.BookProgress

class DownloadUseCase(val repo: ReadingRepository) {

    companion object {
        @JvmStatic
        fun getDownloadState(useCase: DownloadUseCase, id: Int): Observable<*> {
            return useCase.repo.getChapterList(id)
        }

        @JvmStatic
        fun getDownloadTask(useCase: DownloadUseCase, id: Int): Observable<*> {
            return useCase.repo.getChapterByIndex(id)
        }
    }

    fun addToShelf(id: Int): Completable {
        return repo.addToShelf(id)
    }

    @Throws(FileNotFoundException::class)
    fun loadDownloadTasks(flag: Int, n: Int, bl1: Boolean, bl2: Boolean, bl3: Boolean): Single<Chapter> {
        // bl2 becomes 1 or 0 because loadPage takes that argument as an integer; the others pass
        // through unchanged.
        return repo.loadPage(flag, n, bl1, if (bl2) 1 else 0, bl3)
    }

    fun setAutoSubscribe(bookId: Int, enabled: Boolean) {
        repo.setAutoSubscribe(bookId, enabled)
    }

    /** The book with its progress, as one answer. */
    fun getDownloadTask(bookId: Int): Single<BookProgress> = repo.getChapterByIndex(bookId).firstOrError()

    /** The book's catalog, as one answer. */
    fun getDownloadState(bookId: Int): Single<List<Chapter>> = repo.getChapterList(bookId).firstOrError()

    fun saveProgress(bookId: Int, chapterId: Int, chapterName: String) {
        repo.saveProgress(bookId, chapterId, chapterName)
    }

    /** Ids of the chapters already bought or downloaded. */
    fun getPageOrder(bookId: Int): Single<IntArray> = repo.getPageOrder(bookId)
}
