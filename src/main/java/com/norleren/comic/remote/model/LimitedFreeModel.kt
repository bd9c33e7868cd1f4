package com.norleren.comic.remote.model

/**
 * Whether a book is free for a limited time, and the seconds left.
 */
data class LimitedFreeModel(
        val free: Boolean = false,
        val time: Int = 0
)
