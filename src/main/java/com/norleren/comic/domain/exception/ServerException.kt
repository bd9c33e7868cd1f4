/*
 * Unchecked exception with a numeric code; the message-only constructor uses code -1.
 */
package com.norleren.comic.domain.exception

class ServerException(val code: Int, message: String) : RuntimeException(message) {

    constructor(message: String) : this(-1, message)
}
