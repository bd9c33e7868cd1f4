/*
 * Converts between the cached CacheBook and the Book DTO, and neither direction keeps every field.
 * toEntity sets shortIntro and label to empty strings, downloadable to false, and wholeSubscribe
 * and readNum to 0, because the cache has none of them. toCache writes authorId and status as 0
 * and authorName as empty, so author and status data do not survive a Book to cache to Book round
 * trip. BookshelfConverter reuses toEntity for the book part of a read record.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheBook
import com.norleren.comic.dto.Book

internal object BookConverter {
    /**
     * Field names differ between the models. lastChapterId becomes latestChapterId,
     * lastChapterTitle becomes latestChapterName, wordsCount becomes wordCount, voteNumber becomes
     * voteCount and status becomes bookStatus.
     */
    @JvmStatic
    fun toEntity(cache: CacheBook): Book = Book(
        id = cache.id,
        name = cache.name,
        intro = cache.intro,
        shortIntro = "",
        tags = cache.tags,
        price = cache.price,
        updateTime = cache.updateTime,
        chapterCount = cache.chapterCount,
        latestChapterId = cache.lastChapterId,
        latestChapterName = cache.lastChapterTitle,
        wordCount = cache.wordsCount,
        category = cache.category,
        subCategory = cache.subcategory,
        downloadable = false,
        cover = cache.cover,
        bigCover = cache.bigCover,
        bigCover2 = cache.bigCover2,
        voteCount = cache.voteNumber,
        wholeSubscribe = 0,
        readNum = 0,
        label = "",
        authorName = cache.authorName,
        authorId = cache.authorId,
        bookStatus = cache.status
    )

    // The reading-state fields keep their defaults
    @JvmStatic
    fun toCache(dto: Book): CacheBook = CacheBook(
        id = dto.id,
        name = dto.name,
        cover = dto.cover,
        bigCover = dto.bigCover,
        bigCover2 = dto.bigCover2,
        authorId = 0,
        updateTime = dto.updateTime,
        authorName = "",
        status = 0,
        category = dto.category,
        subcategory = dto.subCategory,
        intro = dto.intro,
        price = dto.price,
        chapterCount = dto.chapterCount,
        wordsCount = dto.wordCount,
        lastReadChapter = 0,
        lastChapterId = dto.latestChapterId,
        lastChapterTitle = dto.latestChapterName,
        voteNumber = dto.voteCount,
        tags = dto.tags
    )
}
