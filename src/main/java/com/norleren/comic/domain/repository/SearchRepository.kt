package com.norleren.comic.domain.repository

import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.model.Book

/**
 * 搜索
 */
interface SearchRepository {

    /**
     * 获取搜索历史记录
     */
    fun getSearchHistory(): Observable<List<String>>

    /**
     * 获取[热门搜索]记录
     */
    fun getHotSearches(): Single<List<Book>>

    /**
     * 获取热门搜索词
     */
    fun getHotKeywords(): Single<List<String>>

    /**
     * 添加搜索历史
     */
    fun addSearchHistory(query: String)

    /**
     * 搜索的结果
     */
    fun search(query: String, page: Int): Observable<List<Book>>

    /**
     * 删除搜索历史(单个)
     */
    fun removeSearchHistory(historyItem: String)

    /**
     * 清除搜索历史
     */
    fun clearSearchHistory()
}
