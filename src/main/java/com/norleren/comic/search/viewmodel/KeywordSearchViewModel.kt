/*
 * Runs keyword searches through the feed use case and publishes each outcome on results as a
 * Resource. The constructor pushes the first keyword into keywordSubject. search() listens to that
 * subject, drops empty keywords, emits a loading Resource and switches to a page-0 search.
 * loadMore(page) takes a single keyword from the subject and searches the given page into the same
 * results. Every subscription goes into disposables, which the owner disposes, and searchComics
 * turns use-case failures into values rather than stream errors.
 */
package com.norleren.comic.search.viewmodel

import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import com.norleren.comic.domain.usecase.feed.FeedUseCase
import com.norleren.comic.domain.model.Book
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.presentation.rx.Resource

class KeywordSearchViewModel(
    private val searchCase: FeedUseCase,
    private val keyword: String
) {

    public val disposables = CompositeDisposable()

    public val keywordSubject = StateSubject<String>()
    public val results = StateSubject<Resource<List<Book>>>()

    init {

        // Pushes the constructor's keyword before any caller can subscribe through search() or
        // loadMore().
        keywordSubject.emit(keyword)
    }

    /**
     * On failure, the returned Observable emits one error Resource and completes instead of
     * erroring, so the outer switchMap in search() stays subscribed and still handles later
     * keywords.
     */
    internal fun searchComics(keyword: String, page: Int): Observable<Resource<List<Book>>> {

        // wrap the found books in a Resource; a failure becomes an error Resource
        return searchCase.search(keyword, page)
            .map(ResultWrapper)
            .onErrorReturn(ErrorResourceMapper)
    }

    /**
     * Sits before the loading step in search(), so an empty keyword emits neither a loading
     * Resource nor a request.
     */
    internal object KeywordNotEmptyFilter : Predicate<String> {
        override fun test(it: String): Boolean {
            return it.isNotEmpty()
        }
    }

    /**
     * Always asks for page 0, so each new keyword starts its results from the first page.
     */
    internal class KeywordSearchMapper(private val viewModel: KeywordSearchViewModel) :
        Function<String, Observable<Resource<List<Book>>>> {

        override fun apply(it: String): Observable<Resource<List<Book>>> {
            return viewModel.searchComics(it, 0)
        }

    }

    internal class SearchResultConsumer(private val viewModel: KeywordSearchViewModel) :
        Consumer<Resource<List<Book>>> {

        override fun accept(it: Resource<List<Book>>?) {
            viewModel.results.emit(it!!)
        }

    }

    /**
     * Reached only by errors that escape searchComics' onErrorReturn, such as an error from
     * keywordSubject itself; after it runs, the search subscription has ended and needs a new
     * search() call.
     */
    internal object SearchErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable?) {

            it!!.printStackTrace()
        }

    }

    internal object SuggestionNotEmptyFilter : Predicate<String> {
        override fun test(it: String): Boolean {

            return it.isNotEmpty()
        }

    }

    /**
     * The page is fixed when the mapper is built, so each loadMore call builds its own mapper for
     * its page.
     */
    internal class PagedSearchMapper(
        private val viewModel: KeywordSearchViewModel,
        private val page: Int
    ) :
        Function<String, Observable<Resource<List<Book>>>> {
        override fun apply(it: String): Observable<Resource<List<Book>>> {
            return viewModel.searchComics(it, page)
        }

    }

    internal class PagedSearchResultConsumer(private val viewModel: KeywordSearchViewModel) :
        Consumer<Resource<List<Book>>> {
        override fun accept(it: Resource<List<Book>>) {
            viewModel.results.emit(it)
        }

    }

    internal object PagedSearchErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            it.printStackTrace()
        }

    }

    private object ResultWrapper : Function<List<Book>, Resource<List<Book>>> {

        override fun apply(it: List<Book>): Resource<List<Book>> {
            return Resource(it)
        }
    }

    /**
     * Every failure gets the same fixed message; the throwable's own details are dropped.
     */
    private object ErrorResourceMapper : Function<Throwable, Resource<List<Book>>> {
        override fun apply(it: Throwable): Resource<List<Book>> {
            return Resource("获取结果出错")
        }
    }

    /** The keywords to search for; the screen pushes each submitted keyword here. */
    val searchRequests get() = keywordSubject

    /**
     * Searches each non-empty keyword from its first page; a newer keyword drops the older search.
     * results shows loading first.
     */
    fun search(): Disposable = keywordSubject.asObservable()
        .filter(KeywordNotEmptyFilter)
        .doOnNext { results.emit(Resource()) }
        .switchMap(KeywordSearchMapper(this))
        .subscribe(SearchResultConsumer(this), SearchErrorLogger)
        .also { disposables.add(it) }

    /** The next page of the current keyword, starting at [page]. */
    fun loadMore(page: Int): Disposable = keywordSubject.asObservable().take(1)
        .filter(SuggestionNotEmptyFilter)
        .switchMap(PagedSearchMapper(this, page))
        .subscribe(PagedSearchResultConsumer(this), PagedSearchErrorLogger)
        .also { disposables.add(it) }

    /**
     * With search() subscribed, this keyword triggers a fresh page-0 search and cancels any
     * request still running for the previous keyword.
     */
    fun submit(keyword: String) {
        keywordSubject.emit(keyword)
    }
}
