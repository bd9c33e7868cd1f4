package com.norleren.comic.download

import com.norleren.comic.domain.model.Chapter
import com.norleren.comic.domain.usecase.reading.ProgressUseCase
import com.norleren.comic.rx.EventSubject

class DownloadController(val downloadCase: ProgressUseCase) {

    val downloads = EventSubject<List<Chapter>>()

    fun cancelAll() {
        downloadCase.cancelAll()
    }

    /**
     * All arguments, including restart, go to downloadCase.start unchanged, and this method adds
     * no checks.
     */
    fun startDownload(bookId: Int, amount: Int,
                      name: String, tmpFile: String, restart: Boolean) {

        downloadCase.start(bookId, amount, name, tmpFile, restart)
    }
}
