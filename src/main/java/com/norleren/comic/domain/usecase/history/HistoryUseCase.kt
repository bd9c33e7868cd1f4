/*
 * Supplies the reading history list from RecordRepository.
 */
package com.norleren.comic.domain.usecase.history

import io.reactivex.Observable
import com.norleren.comic.domain.repository.RecordRepository
import com.norleren.comic.domain.model.BookProgress

class HistoryUseCase(val repository: RecordRepository) {

    /**
     * Returns the repository's Observable of book progress records without filtering or sorting.
     */
    fun getHistoryList(): Observable<List<BookProgress>> {
        return repository.getRecords()
    }
}
