package com.norleren.comic.mapper

import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.dto.ReadRecord

object ComicMapper {
    /**
     * The nested book goes through ChapterMapper; the other fields are copied as they are.
     */
    fun toDomain(dto: ReadRecord) =
        BookProgress(
            book = ChapterMapper.toDomain(dto.book),
            lastReadTime = dto.lastReadTime,
            lastReadChapterId = dto.lastReadChapterId,
            lastReadChapterTitle = dto.lastReadChapterTitle,
            lastReadMillis = dto.lastReadMillis,
            totalReadMillis = dto.totalReadMillis,
            autoSubscribe = dto.autoSubscribe,
            readDirection = dto.readDirection,
            favorite = dto.favorite,
            fontSize = dto.fontSize,
            nightMode = dto.nightMode
        ).apply {
            // status is set after construction and stays null when dto.progress is null.
            status = dto.progress?.let { StatusMapper.toDomain(it) }
        }
}
