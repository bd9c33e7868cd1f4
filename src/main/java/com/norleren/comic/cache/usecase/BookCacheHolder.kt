package com.norleren.comic.cache.usecase

import a.a.b.a_2
import a.a.d.e_2
import com.norleren.comic.domain.usecase.reading.ReadingUseCase

class BookCacheHolder(val bookCase: ReadingUseCase) {
    val disposables = a_2()

    /**
     * Accepts and ignores every value, null included.
     */
    object NoOpConsumer : e_2<Any> {
        override fun a(value: Any?) {
        }
    }

    /**
     * Only prints the stack trace and does not rethrow.
     */
    object BookThrowableLogger : (Throwable) -> Unit {
        override operator fun invoke(e: Throwable) {
            e.printStackTrace()
        }
    }
}
