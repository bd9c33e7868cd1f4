package com.norleren.comic.data

import io.reactivex.Observable
import io.reactivex.Single
import com.norleren.comic.domain.repository.SearchRepository
import com.norleren.comic.domain.model.Book
import com.norleren.comic.repository.ComicRepository

/**
 * 搜索漫画仓库
 *
 * - hotSearches
 * - search
 * - searchHistory
 * - removeHistory
 * - clearHistory
 * - suggestions
 */
class SearchRepositoryImpl(private val factory: ComicRepository) : SearchRepository {
    /**
     * search book by keywords
     */
    override fun search(keyword: String, page: Int): Observable<List<Book>> {
        // No subscribeOn or error transform is applied, so the network call runs on the
        // subscriber's thread and errors reach the caller unchanged.
        return factory.remote
            .searchBooks(keyword, page)
            .map(SuggestionListMapper)
            .toObservable()
    }

    /**
     * delete all search history
     */
    override fun clearSearchHistory() {
        factory.cache.clearSearchHistory()
    }

    override fun addSearchHistory(keyword: String) {
        factory.cache.addSearchKeyword(keyword)
    }

    /**
     * book navigations
     */
    override fun getHotSearches(): Single<List<Book>> {
        // Hot searches are the books under the fixed tag "look_nice", with no scheduler or error
        // transform.
        return factory.remote
            .fetchBooksByTag("look_nice")
            .map(KeywordListMapper)
    }

    /**
     * delete search history by keyword
     */
    override fun removeSearchHistory(keyword: String) {
        factory.cache.removeSearchKeyword(keyword)
    }

    override fun getHotKeywords(): Single<List<String>> {
        // Hot keywords are read from the remote source, while history comes from the local cache.
        return factory.remote.fetchHotKeywords()
    }

    /**
     * local search history
     */
    override fun getSearchHistory(): Observable<List<String>> {
        return factory.cache.observeSearchHistory()
    }
}
