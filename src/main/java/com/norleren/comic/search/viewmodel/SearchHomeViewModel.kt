/*
 * Feeds the search home screen from the repository on searchCase, with each of history, hot
 * keywords and recommended comics going into its own StateSubject. The load calls subscribe once
 * and add the subscription to disposables, which the owner disposes. Load errors go to do-nothing
 * consumers, so a failed load leaves the subject's last value in place. Saving or removing a
 * history keyword reloads the history, while clearing it emits an empty list directly.
 */
package com.norleren.comic.search.viewmodel

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.usecase.feed.FeedUseCase
import com.norleren.comic.domain.model.Book
import com.norleren.comic.rx.StateSubject

class SearchHomeViewModel(val searchCase: FeedUseCase) {

    public val disposables = CompositeDisposable()

    public val historyKeywords = StateSubject<List<String>>()
    public val hotKeywords = StateSubject<List<String>>()
    public val comics = StateSubject<List<Book>>()

    /**
     * Swallows history load errors; the screen gets no error state.
     */
    internal object IgnoreResultConsumer : Consumer<Any> {
        override fun accept(it: Any) {
        }

    }

    internal class HistoryKeywordsConsumer(private val viewModel: SearchHomeViewModel) :
        Consumer<List<String>> {
        override fun accept(it: List<String>) {
            viewModel.historyKeywords.emit(it)
        }
    }

    internal object IgnoreResultConsumerTwo : Consumer<Any> {
        override fun accept(it: Any) {
        }

    }

    internal class HotKeywordsConsumer(private val viewModel: SearchHomeViewModel) :
        Consumer<List<String>> {
        override fun accept(it: List<String>) {
            viewModel.hotKeywords.emit(it)
        }
    }

    internal object IgnoreResultConsumerThree : Consumer<Any> {
        override fun accept(it: Any) {
        }

    }

    internal class ComicsConsumer(private val viewModel: SearchHomeViewModel) :
        Consumer<List<Book>> {
        override fun accept(it: List<Book>) {
            viewModel.comics.emit(it)
        }
    }

    /**
     * The saved keywords, newest first as the repository keeps them (the data layer's
     * getSearchHistory: the local keyword table, updated as keywords are added or removed).
     */
    fun loadHistoryKeywords(): Disposable {
        // CompositeDisposable.remove also disposes the earlier history subscription, so only the
        // latest one keeps pushing into historyKeywords.
        historyDisposable?.let { disposables.remove(it) }
        return searchCase.repository.getSearchHistory()
            .subscribe(HistoryKeywordsConsumer(this), IgnoreResultConsumer)
            .also { historyDisposable = it; disposables.add(it) }
    }

    /**
     * The latest history subscription; null until the first load.
     */
    private var historyDisposable: Disposable? = null

    /** The server's hot keywords (the data layer's getHotKeywords: GET hot_search). */
    fun loadHotKeywords(): Disposable = searchCase.repository.getHotKeywords()
        .subscribe(HotKeywordsConsumer(this), IgnoreResultConsumerTwo)
        .also { disposables.add(it) }

    /**
     * Recommended comics come from the repository's getHotSearches.
     */
    fun loadRecommendComics(): Disposable = searchCase.repository.getHotSearches()
        .subscribe(ComicsConsumer(this), IgnoreResultConsumerThree)
        .also { disposables.add(it) }

    /** Saves a searched keyword and shows the new history. */
    fun saveHistoryKeyword(keyword: String) {
        searchCase.repository.addSearchHistory(keyword)
        loadHistoryKeywords()
    }

    fun removeHistoryKeyword(keyword: String) {
        // Reloads after removal so historyKeywords no longer lists the keyword.
        searchCase.repository.removeSearchHistory(keyword)
        loadHistoryKeywords()
    }

    fun clearHistoryKeywords() {
        searchCase.repository.clearSearchHistory()
        // Emits the empty list itself instead of reloading from the repository.
        historyKeywords.emit(emptyList())
    }
}
