/*
 * Builds each search view model from a SearchRepository and wraps it in a new FeedUseCase on every
 * call, so no two view models share a use case. The @JvmStatic annotations let Java callers use
 * these as static methods.
 */
package com.norleren.comic.search.viewmodel

import com.norleren.comic.domain.usecase.feed.FeedUseCase
import com.norleren.comic.domain.repository.SearchRepository

object SearchViewModelFactory {

    @JvmStatic
    public fun createSearchResultViewModel(repository: SearchRepository) = SearchResultViewModel(FeedUseCase(repository))

    @JvmStatic
    public fun createKeywordSearchViewModel(repository: SearchRepository, keyword: String) = KeywordSearchViewModel(FeedUseCase(repository), keyword)

    @JvmStatic
    public fun createSearchHomeViewModel(repository: SearchRepository) = SearchHomeViewModel(FeedUseCase(repository))
}
