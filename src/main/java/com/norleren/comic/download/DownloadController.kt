package com.norleren.comic.download

import io.reactivex.Single
import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.usecase.reading.ProgressUseCase
import com.norleren.comic.rx.EventSubject

class DownloadController(val downloadCase: ProgressUseCase) {

    val downloads = EventSubject<List<Chapter>>()

    fun cancelAll() {
        downloadCase.cancelAll()
    }

    /**
     * All arguments, including chapterDone, go to downloadCase.savePageDone unchanged, and this method adds
     * no checks.
     */
    fun savePageDone(bookId: Int, chapterId: Int,
                     url: String, path: String, chapterDone: Boolean) {

        downloadCase.savePageDone(bookId, chapterId, url, path, chapterDone)
    }

    /** Whether this page is already queued. */
    fun isDuplicated(bookId: Int, chapterId: Int, url: String): Boolean =
        downloadCase.repository.isDownloading(bookId, chapterId, url)

    fun pauseDownload(bookId: Int, chapterId: Int) {
        downloadCase.pauseDownload(bookId, chapterId)
    }

    /** The chapter with its page addresses. */
    fun getChapter(bookId: Int, chapterId: Int): Single<Chapter> = downloadCase.getChapter(bookId, chapterId)
}
