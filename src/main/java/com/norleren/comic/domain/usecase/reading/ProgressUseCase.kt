package com.norleren.comic.domain.usecase.reading

import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.repository.DownloadRepository
import com.norleren.comic.domain.repository.ReadingRepository
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.model.PayStats

class ProgressUseCase(
    val repository: DownloadRepository,
    val bookRepo: ReadingRepository
) {

    /**
     * Served by bookRepo; the other two methods use repository.
     */
    fun getBook(id: Int): Observable<BookProgress> {
        return bookRepo.getChapterByIndex(id)
    }

    fun getChapter(n: Int, n2: Int): Single<Chapter> {
        return repository.getPage(n, n2)
    }

    /**
     * Both arguments go to pauseDownload unchanged and in the same order; nothing is returned.
     */
    fun pauseDownload(bookId: Int, chapterId: Int) {
        repository.pauseDownload(bookId, chapterId)
    }

    /** The chapters that can be downloaded for the book. */
    fun loadDownloads(bookId: Int): Single<List<Chapter>> = repository.getPageList(bookId)

    /** What the chapters cost and how many of them need paying (check_chapters_downloads). */
    fun getPaySummary(bookId: Int, ids: IntArray): Single<PayStats> = repository.getPaySummary(bookId, ids)

    fun loadPages(bookId: Int, ids: IntArray): Single<List<Chapter>> = repository.getPages(bookId, ids)

    fun cancelAll() {
        repository.clearDownloads()
    }

    /** Records a downloaded page; arguments go to saveDownload unchanged. */
    fun savePageDone(bookId: Int, chapterId: Int, url: String, path: String, chapterDone: Boolean) {
        repository.saveDownload(bookId, chapterId, url, path, chapterDone)
    }
}
