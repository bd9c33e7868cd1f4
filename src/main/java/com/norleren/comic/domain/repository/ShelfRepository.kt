package com.norleren.comic.domain.repository

import io.reactivex.Observable
import com.norleren.comic.domain.model.Book

/**
 * 书架
 */
interface ShelfRepository {

    /**
     * Takes no arguments, so the ranking returned is not scoped by any parameter.
     */
    fun getTopRanking(): Observable<List<Book>>

}
