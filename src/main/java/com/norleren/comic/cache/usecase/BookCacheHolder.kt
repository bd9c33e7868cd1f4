/*
 * Keeps a reading use case with a container for Rx subscriptions, plus a consumer that ignores
 * values and an error printer.
 */
package com.norleren.comic.cache.usecase

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.usecase.reading.ReadingUseCase

class BookCacheHolder(val bookCase: ReadingUseCase) {
    val disposables = CompositeDisposable()

    object NoOpConsumer : Consumer<Any> {
        override fun accept(value: Any?) {
        }
    }

    /**
     * Handles errors only by printing the stack trace to standard error.
     */
    object BookThrowableLogger : (Throwable) -> Unit {
        override operator fun invoke(e: Throwable) {
            e.printStackTrace()
        }
    }
}
