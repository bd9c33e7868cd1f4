package com.norleren.comic.mapper

import com.norleren.comic.domain.model.Book

object ChapterMapper {

    /**
     * The DTO type is fully qualified because the simple name Book refers to the imported domain
     * model; the domain bookId property feeds the DTO id.
     */
    fun toDto(domain: Book) = com.norleren.comic.data.dto.Book(
        id = domain.bookId,
        name = domain.name,
        intro = domain.intro,
        shortIntro = domain.shortIntro,
        tags = domain.tags,
        price = domain.price,
        updateTime = domain.updateTime,
        chapterCount = domain.chapterCount,
        latestChapterId = domain.latestChapterId,
        latestChapterName = domain.latestChapterName,
        wordCount = domain.wordCount,
        category = domain.category,
        subCategory = domain.subCategory,
        downloadable = domain.downloadable,
        cover = domain.cover,
        bigCover = domain.bigCover,
        bigCover2 = domain.bigCover2,
        voteCount = domain.voteCount,
        wholeSubscribe = domain.wholeSubscribe,
        readNum = domain.readNum,
        label = domain.label,
        authorName = domain.authorName,
        authorId = domain.authorId,
        bookStatus = domain.bookStatus
    )

    /**
     * Inverse of toDto: a field added to either model has to be added to both methods, or a round
     * trip through them drops it.
     */
    fun toDomain(dto: com.norleren.comic.data.dto.Book) = Book(
        id = dto.id,
        name = dto.name,
        intro = dto.intro,
        shortIntro = dto.shortIntro,
        tags = dto.tags,
        price = dto.price,
        updateTime = dto.updateTime,
        chapterCount = dto.chapterCount,
        latestChapterId = dto.latestChapterId,
        latestChapterName = dto.latestChapterName,
        wordCount = dto.wordCount,
        category = dto.category,
        subCategory = dto.subCategory,
        downloadable = dto.downloadable,
        cover = dto.cover,
        bigCover = dto.bigCover,
        bigCover2 = dto.bigCover2,
        voteCount = dto.voteCount,
        wholeSubscribe = dto.wholeSubscribe,
        readNum = dto.readNum,
        label = dto.label,
        authorName = dto.authorName,
        authorId = dto.authorId,
        bookStatus = dto.bookStatus
    )
}
