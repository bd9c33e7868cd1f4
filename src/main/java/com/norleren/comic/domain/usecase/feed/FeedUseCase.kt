/*
 * Search entry point that passes a keyword and page number to SearchRepository and returns its
 * Observable.
 */
package com.norleren.comic.domain.usecase.feed

import com.norleren.comic.domain.repository.SearchRepository
import io.reactivex.Observable
import com.norleren.comic.domain.model.Book

class FeedUseCase(
    val repository: SearchRepository
) {

    /** One page of books matching the keyword. */
    fun search(keyword: String, page: Int): Observable<List<Book>> = repository.search(keyword, page)
}
