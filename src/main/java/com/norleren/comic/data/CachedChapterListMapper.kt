/*
 * Converts each ChapterDto to a Chapter via DetailMapper.fromEntity, keeping order;
 * ComicRepository.getPages applies it after caching the pages.
 */
package com.norleren.comic.data

import com.norleren.comic.data.dto.ChapterDto
import com.norleren.comic.mapper.DetailMapper
import com.norleren.comic.domain.model.Chapter
import io.reactivex.functions.Function

object CachedChapterListMapper : Function<List<ChapterDto>, List<Chapter>> {

    override fun apply(t: List<ChapterDto>): List<Chapter> =
        t.map { DetailMapper.fromEntity(it) }
}
