/*
 * Converts chapters between CacheChapter and Chapter. Scalar fields are copied directly, and the
 * page list is mapped element by element through PageConverter.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheChapter
import com.norleren.comic.dto.Chapter

internal object ChapterConverter {

    /**
     * content is nullable. A null page list stays null instead of becoming an empty list, and a
     * non-null list keeps its page order.
     */
    @JvmStatic
    fun toEntity(cache: CacheChapter): Chapter = Chapter(
        bookId = cache.bookId,
        chapterId = cache.chapterId,
        title = cache.title,
        content = cache.content?.map { PageConverter.toEntity(it) },
        note = cache.note,
        type = cache.type,
        wordCount = cache.wordCount,
        vip = cache.vip,
        pubTime = cache.pubTime,
        code = cache.code,
        size = cache.size
    )

    /**
     * Mirrors toEntity, handling a null content list the same way.
     */
    @JvmStatic
    fun toCache(dto: Chapter): CacheChapter = CacheChapter(
        bookId = dto.bookId,
        chapterId = dto.chapterId,
        title = dto.title,
        content = dto.content?.map { PageConverter.toCache(it) },
        note = dto.note,
        type = dto.type,
        wordCount = dto.wordCount,
        vip = dto.vip,
        pubTime = dto.pubTime,
        code = dto.code,
        size = dto.size
    )

}
