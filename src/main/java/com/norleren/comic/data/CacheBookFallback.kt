/*
 * Error handler for getBook2. When a stale record exists, it emits the Book stored inside it;
 * otherwise it passes the original error on unchanged.
 */
package com.norleren.comic.data

import com.norleren.comic.data.dto.Book
import com.norleren.comic.dto.ReadRecord
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class CacheBookFallback(
    private val localBook: ReadRecord?
) : Function<Throwable, SingleSource<out Book>> {
    override fun apply(error: Throwable): SingleSource<out Book> {
        return localBook?.let { Single.just(it.book) }?: Single.error<Book>(error)
    }
}
