/*
 * Copies bookId, status, progress and total from a ReadProgress into ReadingStatus; ComicMapper
 * calls it only for nonnull progress.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.ReadingStatus
import com.norleren.comic.dto.ReadProgress

object StatusMapper {
    fun toDomain(dto: ReadProgress) = ReadingStatus(
        bookId = dto.bookId,
        status = dto.status,
        progress = dto.progress,
        total = dto.total
    )
}
