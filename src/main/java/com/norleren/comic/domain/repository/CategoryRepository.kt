package com.norleren.comic.domain.repository

import a.a.j_2
import com.norleren.comic.domain.model.BookSection
import com.norleren.comic.domain.model.Entrance
import com.norleren.comic.domain.model.HomeData
import com.norleren.comic.domain.model.Menu2

/**
 * Every call returns j_2. Only getComicDetail takes an argument, the book id, and it yields
 * HomeData rather than a Book.
 */
interface CategoryRepository {
    /**
     * 获取所有分类
     */
    fun getGenres(): j_2<List<Entrance>>

    /**
     * 获取所有主题
     */
    fun getTopics(): j_2<List<BookSection>>

    /**
     * 获取漫画详情
     */
    fun getComicDetail(bookId: Int): j_2<HomeData>

    /**
     * 获取[热门推荐]
     */
    fun getRecommendations(): j_2<List<Menu2>>
}
