/*
 * Builds a ReadRecord from one CacheBook row. The book part goes through BookConverter.toEntity,
 * and the reading-state columns are copied beside it, including the last read chapter, position,
 * sync time and flags. There is no reverse mapping here.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheBook
import com.norleren.comic.dto.ReadRecord

internal object BookshelfConverter {
    /**
     * The cache's localUpdateTime is exposed as lastSyncMillis, and lastReaderPosition as
     * lastReadPosition.
     */
    @JvmStatic
    fun toEntity(cache: CacheBook): ReadRecord = ReadRecord(
        book = BookConverter.toEntity(cache),
        lastReadTime = cache.lastReadTime,
        lastReadChapterId = cache.lastReadChapter,
        lastReadChapterTitle = cache.lastReadChapterTitle,
        lastReadPosition = cache.lastReaderPosition,
        chapterUpdateTime = cache.chapterUpdateTime,
        lastSyncMillis = cache.localUpdateTime,
        autoSubscribe = cache.autoSubscribe,
        dirty = cache.dirty,
        favorite = cache.favorite,
        newUpdate = cache.newUpdate,
        deleted = cache.deleted
    )
}
