/*
 * Carries a numeric code and the raw error body text, wrapping an optional cause.
 */
package com.norleren.comic.error

class ApiException(
    val code: Int,
    val errorBody: String,
    cause: Throwable?
) : RuntimeException(cause)
