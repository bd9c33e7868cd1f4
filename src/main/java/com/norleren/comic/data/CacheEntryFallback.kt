/*
 * Error handler that replaces any error with the given ReadRecord when that record is non-null,
 * and otherwise passes the original error on.
 */
package com.norleren.comic.data

import com.norleren.comic.dto.ReadRecord
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class CacheEntryFallback(
    private val localEntry: ReadRecord?
) : Function<Throwable, SingleSource<ReadRecord>> {
    override fun apply(error: Throwable): SingleSource<ReadRecord> {
        return localEntry?.let { Single.just(it) }?: Single.error<ReadRecord>(error)
    }
}
