package com.norleren.comic.search.viewmodel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.usecase.feed.FeedUseCase
import com.norleren.comic.domain.model.Book
import com.norleren.comic.rx.StateSubject

class SearchHomeViewModel(val searchCase: FeedUseCase) {

    public val disposables = CompositeDisposable()

    /**
     * Separate subjects let history, hot keywords and comics update independently of each other.
     */
    public val historyKeywords = StateSubject<List<String>>()
    public val hotKeywords = StateSubject<List<String>>()
    public val comics = StateSubject<List<Book>>()

    /**
     * Accepts and discards any value, for calls whose result is not needed.
     */
    internal object IgnoreResultConsumer : Consumer<Any> {
        override fun accept(it: Any) {
        }

    }

    internal class HistoryKeywordsConsumer(private val viewModel: SearchHomeViewModel) :
        Consumer<List<String>> {
        override fun accept(it: List<String>) {
            // The list is emitted as received, including an empty one.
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
            // The list is emitted as received, including an empty one.
            viewModel.comics.emit(it)
        }
    }
}
