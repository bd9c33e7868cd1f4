package com.norleren.comic.domain.exception

/**
 * Only ServerException keeps its code. Other errors become UNKNOWN_ERROR, and a null message turns
 * into the text "null".
 */
fun Throwable.toFailure(): Failure {
    return when (this) {
        is ServerException -> Failure(this.code, this.message ?: "")
        else -> Failure(Failure.UNKNOWN_ERROR, this.message.toString())
    }
}

/** The same mapping called as a plain function, as the view models' error handlers do. */
@JvmName("failureOf")
fun toFailure(error: Throwable): Failure = error.toFailure()
