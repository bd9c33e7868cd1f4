package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Body naming one book.
 */
data class BookIdModel(
        @Json(name = "book_id") val bookId: Int
)
