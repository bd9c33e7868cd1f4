package com.norleren.comic.search.viewmodel

import a.a.b.a_2
import com.norleren.comic.domain.usecase.feed.FeedUseCase
import com.norleren.comic.domain.model.Book
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.presentation.rx.Resource

class SearchResultViewModel(val searchCase: FeedUseCase) {

    private val disposables = a_2()

    /**
     * Search results are published wrapped in a Resource, as on the keyword screen.
     */
    private val results = StateSubject<Resource<List<Book>>>()

}
