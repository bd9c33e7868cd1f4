package com.norleren.comic.domain.usecase.book

import a.a.r
import com.norleren.comic.domain.repository.BookRepository
import com.norleren.comic.domain.model.TimeLimit

class BookUseCase(val bookRepo: BookRepository) {
    /**
     * Passes the same id to getComicInfo; adds no checks or caching.
     */
    fun getBookDetail(id: Int): r<TimeLimit> {
        return bookRepo.getComicInfo(id)
    }
}
