package com.norleren.comic.remote.model

/**
 * Number of comments of a book.
 */
data class CommentCountModel(
        val count: Int = 0
)
