package com.norleren.comic.domain.usecase.reading

import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.repository.DownloadRepository
import com.norleren.comic.domain.repository.ReadingRepository
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.domain.model.Chapter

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
    fun saveProgress(n: Int, n2: Int) {
        repository.pauseDownload(n, n2)
    }
}
