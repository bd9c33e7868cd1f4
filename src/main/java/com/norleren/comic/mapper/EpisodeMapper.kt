/*
 * Copies a RecommendedBook into a BookCover, with the DTO's bigCover and bigCover2 becoming
 * coverBg and coverBg2; no value is converted.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.BookCover
import com.norleren.comic.dto.RecommendedBook

object EpisodeMapper {
    fun toDomain(dto: RecommendedBook) = BookCover(
        id = dto.id,
        chapterId = dto.chapterId,
        bookName = dto.bookName,
        bookIntro = dto.bookIntro,
        cover = dto.cover,
        coverBg = dto.bigCover,
        coverBg2 = dto.bigCover2,
        bookChapters = dto.bookChapters
    )
}
