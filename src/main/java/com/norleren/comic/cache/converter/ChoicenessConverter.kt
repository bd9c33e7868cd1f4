/*
 * Maps recommended-book entries between CacheChoiceness and RecommendedBook. BoutiqueConverter
 * calls it for each element of the home data's choiceness list.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheChoiceness
import com.norleren.comic.dto.RecommendedBook

internal object ChoicenessConverter {
    /**
     * The cache names the two large covers coverBg and coverBg2. They map to bigCover and
     * bigCover2, and toCache maps them back the same way.
     */
    @JvmStatic
    fun toEntity(cache: CacheChoiceness): RecommendedBook = RecommendedBook(
        id = cache.id,
        chapterId = cache.chapterId,
        bookName = cache.bookName,
        bookIntro = cache.bookIntro,
        cover = cache.cover,
        bigCover = cache.coverBg,
        bigCover2 = cache.coverBg2,
        bookChapters = cache.bookChapters
    )

    @JvmStatic
    fun toCache(dto: RecommendedBook): CacheChoiceness = CacheChoiceness(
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
