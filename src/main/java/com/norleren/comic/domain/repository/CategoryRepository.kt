package com.norleren.comic.domain.repository

import io.reactivex.Observable
import com.norleren.comic.domain.model.BookSection
import com.norleren.comic.domain.model.Entrance
import com.norleren.comic.domain.model.HomeData
import com.norleren.comic.domain.model.Menu2

/**
 * Every call returns Observable. Only getComicDetail takes an argument, the book id, and it yields
 * HomeData rather than a Book.
 */
interface CategoryRepository {
    /**
     * 获取所有分类
     */
    fun getGenres(): Observable<List<Entrance>>

    /**
     * 获取所有主题
     */
    fun getTopics(): Observable<List<BookSection>>

    /**
     * 获取漫画详情
     */
    fun getComicDetail(bookId: Int): Observable<HomeData>

    /**
     * 获取[热门推荐]
     */
    fun getRecommendations(): Observable<List<Menu2>>
}
