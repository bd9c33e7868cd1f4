/*
 * Turns a cached download-book row into a ReadProgress that holds its book id, status, progress
 * and total. There is no reverse mapping.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheDownloadBook
import com.norleren.comic.dto.ReadProgress

internal object DownloadBookConverter {
    @JvmStatic
    fun toEntity(cache: CacheDownloadBook): ReadProgress = ReadProgress(
        bookId = cache.bookId,
        status = cache.status,
        progress = cache.progress,
        total = cache.total
    )
}
