/*
 * Holds a private results subject of Resource-wrapped books and a private CompositeDisposable
 * beside the FeedUseCase it is built with.
 */
package com.norleren.comic.search.viewmodel

import io.reactivex.disposables.CompositeDisposable
import com.norleren.comic.domain.usecase.feed.FeedUseCase
import com.norleren.comic.domain.model.Book
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.presentation.rx.Resource

class SearchResultViewModel(val searchCase: FeedUseCase) {

    private val disposables = CompositeDisposable()

    private val results = StateSubject<Resource<List<Book>>>()

}
