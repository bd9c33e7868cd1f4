package com.norleren.comic.mapper

import com.norleren.comic.domain.model.Chapter

object DetailMapper {
    /**
     * pages stays null when dto.content is null; otherwise each image is mapped in order.
     */
    fun toDomain(dto: com.norleren.comic.data.dto.Chapter): Chapter {
        return Chapter(
            bookId = dto.bookId,
            chapterId = dto.chapterId,
            title = dto.title,
            pages = dto.content?.map { ImageSetMapper.toDomain(it) },
            textContent = dto.note,
            vipLevel = dto.type,
            wordCount = dto.wordCount,
            updateTime = dto.vip,
            imgUrl = dto.pubTime,
            epsContent = dto.code,
            summary = dto.size
        )
    }
}
