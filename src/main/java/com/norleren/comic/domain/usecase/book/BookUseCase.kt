package com.norleren.comic.domain.usecase.book

import io.reactivex.Single
import com.norleren.comic.domain.repository.BookRepository
import com.norleren.comic.domain.model.TimeLimit

class BookUseCase(val bookRepo: BookRepository) {
    /**
     * Passes the same id to getComicInfo; adds no checks or caching.
     */
    fun getBookDetail(id: Int): Single<TimeLimit> {
        return bookRepo.getComicInfo(id)
    }
}
