package com.norleren.comic.cache.model

/**
 * One row of download_book: the download state of a whole book.
 */
data class CacheDownloadBook(
    val bookId: Int,
    val status: Int,
    val progress: Int,
    val total: Int
)
