/*
 * Error handler for loadPage that replaces the error with the cached chapter only when one exists
 * and isRetry is false. On a retry, the network error always comes through.
 */
package com.norleren.comic.data

import com.norleren.comic.data.dto.Chapter
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class ChapterFallback(
    private val cached: Chapter?,
    private val isRetry: Boolean
) : Function<Throwable, SingleSource<out Chapter>> {
    override fun apply(error: Throwable): SingleSource<out Chapter> {
        return if (cached != null && !isRetry) {
            Single.just(cached)
        } else {
            Single.error<Chapter>(error)
        }
    }
}
