/*
 * Signals denied access, carrying only a message, as an IllegalAccessException subtype.
 */
package com.norleren.comic.domain.exception

class AccessDeniedException(message: String) : IllegalAccessException(message)
