/*
 * Pairs an error code with a description, defaulting to UNKNOWN_ERROR and empty text.
 */
package com.norleren.comic.domain.exception

data class Failure(val code: Int = UNKNOWN_ERROR, val desc: String = "") {

    /**
     * True only below zero: UNKNOWN_ERROR (-1) and NETWORK_ERROR (-2) qualify, while zero and
     * positive codes do not.
     */
    fun isSystemError() = code < 0

    companion object {
        const val LOGIN_EXPIRED = 401
        const val NO_COIN = 11601
        const val NO_SUBSCRIBE = 10501
        const val ALREADY_SIGN_IN = 11900
        const val NEED_LOGIN = 403
        const val NORMAL_BOOK_FREE = 13703

        //整本免费
        const val WHOLE_BOOK_FREE = 13704
        const val UNKNOWN_ERROR = -1
        const val NETWORK_ERROR = -2
    }
}
