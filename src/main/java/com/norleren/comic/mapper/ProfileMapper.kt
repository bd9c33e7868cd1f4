package com.norleren.comic.mapper

import com.norleren.comic.domain.model.BookSection
import com.norleren.comic.dto.BookGroup

object ProfileMapper {
    /**
     * An empty books list yields a section with no books.
     */
    fun toDomain(dto: BookGroup) = BookSection(
        id = dto.id,
        name = dto.name,
        type = dto.type,
        limitFree = dto.limitFree,
        limitTime = dto.limitTime,
        books = dto.books.map { ChapterMapper.toDomain(it) }

    )
}
