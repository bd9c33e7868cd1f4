/*
 * Converts a data-layer Chapter into the domain Chapter, copying scalar fields and converting each
 * page image through ImageSetMapper.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.Chapter

object DetailMapper {
    /**
     * A null content list stays null, and an empty one becomes an empty list.
     */
    fun toDomain(dto: com.norleren.comic.data.dto.Chapter): Chapter {
        return Chapter(
            bookId = dto.bookId,
            chapterId = dto.chapterId,
            title = dto.title,
            content = dto.content?.map { ImageSetMapper.toDomain(it) },
            note = dto.note,
            type = dto.type,
            wordCount = dto.wordCount,
            vip = dto.vip,
            pubtime = dto.pubTime,
            code = dto.code,
            size = dto.size
        )
    }
}
