package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Books pushed to the bookshelf.
 */
data class BookPushModel(
        @Json(name = "list") val books: List<BookModel> = emptyList(),
        @Json(name = "batch_time") val batchTime: String = ""
)
