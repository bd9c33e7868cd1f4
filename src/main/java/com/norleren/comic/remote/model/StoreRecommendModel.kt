package com.norleren.comic.remote.model

/**
 * A book-store recommendation group with its books.
 */
data class StoreRecommendModel(
        val id: Int = 0,
        val name: String = "",
        val type: Int = 0,
        val limitFree: Boolean = false,
        val limitTime: Long = 0L,
        val books: List<BookModel> = emptyList()
)
