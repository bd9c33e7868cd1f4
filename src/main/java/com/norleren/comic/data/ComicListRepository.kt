package com.norleren.comic.data

import com.norleren.comic.data.source.DataSourceFactory
import com.norleren.comic.domain.model.Book
import com.norleren.comic.domain.repository.ShelfRepository
import io.reactivex.Observable

class ComicListRepository(
    private val factory: DataSourceFactory
) : ShelfRepository {

    /**
     * A single remote fetch wrapped as an Observable: it emits the ranking once, then completes or
     * errors.
     */
    override fun getTopRanking(): Observable<List<Book>> =
        factory.remote
            .fetchTopRanking()
            .map(MutableBookListMapper)
            .compose(factory.transformer.errors())
            .toObservable()
}
