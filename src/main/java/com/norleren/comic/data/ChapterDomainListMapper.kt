package com.norleren.comic.data

import com.norleren.comic.data.dto.Chapter
import com.norleren.comic.mapper.DetailMapper
import io.reactivex.functions.Function

/**
 * Uses the same mapping as ChapterListMapper, applied to the cached chapter list.
 */
object ChapterDomainListMapper : Function<List<Chapter>, List<com.norleren.comic.domain.model.Chapter>> {
    override fun apply(t: List<Chapter>): List<com.norleren.comic.domain.model.Chapter> {
        return t.map { DetailMapper.toDomain(it) }
    }
}
