package com.norleren.comic.remote

import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import com.norleren.comic.error.ApiException
import retrofit2.HttpException

/**
 * Wraps [HttpException] into [ApiException] with the response body.
 */
class ErrorHandling {
    // Generic through variance: it takes any Single and its Nothing output fits every expected
    // Single<R>, so one object serves every call (the items pass through unchanged).
    internal object ErrorTransformer : SingleTransformer<Any?, Nothing> {
        @Suppress("UNCHECKED_CAST")
        override fun apply(it: Single<Any?>): SingleSource<Nothing> {
            return it.onErrorResumeNext(Function<Throwable, SingleSource<Any?>> { error ->
                if (error is HttpException) {
                    Single.error(
                        ApiException(
                            error.code(),
                            error.response()?.errorBody()?.bytes()?.toString(Charsets.UTF_8).orEmpty(),
                            error,
                        )
                    )
                } else {
                    // Any other throwable is passed on unwrapped.
                    Single.error(error)
                }
            }) as SingleSource<Nothing>
        }
    }
}
