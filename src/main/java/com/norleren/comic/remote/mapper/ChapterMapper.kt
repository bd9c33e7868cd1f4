/*
 * Converts a chapter model into the Chapter DTO, copying its scalar fields by name and mapping
 * each page of content through PageMapper.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.Chapter
import com.norleren.comic.remote.model.ChapterModel

object ChapterMapper {
    /**
     * A null content stays null rather than becoming an empty list.
     */
    fun map(type: ChapterModel): Chapter =
        Chapter(
            bookId = type.bookId,
            chapterId = type.chapterId,
            title = type.title,
            content = type.content?.map { PageMapper.map(it) },
            note = type.note,
            type = type.type,
            wordCount = type.wordCount,
            vip = type.vip,
            pubTime = type.pubTime,
            code = type.code,
            size = type.size,
        )
}
