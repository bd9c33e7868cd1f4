package com.norleren.comic.domain.usecase.order

import com.norleren.comic.domain.repository.CategoryRepository
import io.reactivex.Observable
import com.norleren.comic.domain.model.Entrance
import com.norleren.comic.domain.model.Menu2
import com.norleren.comic.domain.model.BookSection
import com.norleren.comic.domain.model.HomeData

/**
 * Wraps a CategoryRepository only; callers use the public repository directly.
 */
class OrderUseCase(val repository: CategoryRepository) {

    /** The book store's banner row: the genre entrances. */
    fun getBanners(): Observable<List<Entrance>> = repository.getGenres()

    /** The hot ranking menu of the book store. */
    fun getHotRankings(): Observable<List<Menu2>> = repository.getRecommendations()

    /** The book store's sections (topics). */
    fun getCategories(): Observable<List<BookSection>> = repository.getTopics()

    fun getComicDetail(bookId: Int): Observable<HomeData> = repository.getComicDetail(bookId)
}
