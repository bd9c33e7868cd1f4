/*
 * Builds a BookProgress reading record from a ReadRecord, converting the nested book through
 * ChapterMapper and the optional reading progress through StatusMapper.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.dto.ReadRecord

object ComicMapper {
    fun toDomain(dto: ReadRecord) =
        BookProgress(
            book = ChapterMapper.toDomain(dto.book),
            lastReadTime = dto.lastReadTime,
            lastReadChapter = dto.lastReadChapterId,
            lastReadChapterTitle = dto.lastReadChapterTitle,
            startTime = dto.lastReadPosition,
            endTime = dto.chapterUpdateTime,
            isAutoSubscribe = dto.autoSubscribe,
            progress = dto.dirty,
            isFavorite = dto.favorite,
            newUpdate = dto.newUpdate,
            isDeleted = dto.deleted
        ).apply {
            // Status is set after construction; a null progress leaves status null instead of
            // calling StatusMapper.
            status = dto.progress?.let { StatusMapper.toDomain(it) }
        }
}
