package com.norleren.comic.remote

import a.a.d.f
import a.a.r
import a.a.v
import a.a.w
import com.norleren.comic.error.ApiException
import retrofit2.HttpException

/**
 * Wraps [HttpException] into [ApiException] with the response body.
 */
class ErrorHandling {
    internal object ErrorTransformer : w<Any, Any> {
        override fun a(it: r<Any>): v<Any> {
            return it.d(f<Throwable, v<Any>> { error ->
                if (error is HttpException) {
                    r.a(
                        ApiException(
                            error.code(),
                            error.response().errorBody()?.bytes()?.toString(Charsets.UTF_8).orEmpty(),
                            error,
                        )
                    )
                } else {
                    // Any other throwable is passed on unwrapped.
                    r.a(error)
                }
            })
        }
    }
}
