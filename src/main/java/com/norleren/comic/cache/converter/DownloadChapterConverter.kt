/*
 * Turns a cached download-chapter row into a BannerDto. It copies the book and chapter ids,
 * sequence number, status, progress, total and size one to one, and only this direction exists.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheDownloadChapter
import com.norleren.comic.dto.BannerDto

internal object DownloadChapterConverter {
    @JvmStatic
    fun toEntity(cache: CacheDownloadChapter): BannerDto = BannerDto(
        bookId = cache.bookId,
        chapterId = cache.chapterId,
        seqNo = cache.seqNo,
        status = cache.status,
        progress = cache.progress,
        total = cache.total,
        size = cache.size
    )
}
