/*
 * Converts store books between CacheStoreBook and Book, and StoreRecommendConverter uses it for
 * each book in a group. The two directions are not symmetric. toCache stores downloadable,
 * wholeSubscribe, readNum and label from the DTO, but toEntity ignores those cached values and
 * returns false, 0, 0 and an empty label. Meanwhile authorName, authorId and bookStatus are read
 * back in toEntity but never written by toCache.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheStoreBook
import com.norleren.comic.dto.Book

internal object StoreBookConverter {

    /**
     * Unlike BookConverter.toEntity, shortIntro is read from the cache instead of being left
     * empty. The cached field names match Book's one to one.
     */
    @JvmStatic
    fun toEntity(cache: CacheStoreBook): Book = Book(
        id = cache.id,
        name = cache.name,
        intro = cache.intro,
        shortIntro = cache.shortIntro,
        tags = cache.tags,
        price = cache.price,
        updateTime = cache.updateTime,
        chapterCount = cache.chapterCount,
        latestChapterId = cache.latestChapterId,
        latestChapterName = cache.latestChapterName,
        wordCount = cache.wordCount,
        category = cache.category,
        subCategory = cache.subCategory,
        downloadable = false,
        cover = cache.cover,
        bigCover = cache.bigCover,
        bigCover2 = cache.bigCover2,
        voteCount = cache.voteCount,
        wholeSubscribe = 0,
        readNum = 0,
        label = "",
        authorName = cache.authorName,
        authorId = cache.authorId,
        bookStatus = cache.bookStatus
    )

    // Author and status fields keep their defaults
    @JvmStatic
    fun toCache(dto: Book): CacheStoreBook = CacheStoreBook(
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
        label = dto.label
    )
}
