package com.norleren.comic.domain.usecase.history

import a.a.j_2
import com.norleren.comic.domain.repository.RecordRepository
import com.norleren.comic.domain.model.BookProgress

class HistoryUseCase(val repository: RecordRepository) {

    /**
     * Takes no arguments and returns getRecords' result unchanged.
     */
    fun getHistoryList(): j_2<List<BookProgress>> {
        return repository.getRecords()
    }
}
