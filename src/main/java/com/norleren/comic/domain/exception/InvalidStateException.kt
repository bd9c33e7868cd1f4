/*
 * IllegalStateException subtype taking a message and a nullable cause.
 */
package com.norleren.comic.domain.exception

class InvalidStateException(message: String, cause: Throwable?) : IllegalStateException(message, cause)
