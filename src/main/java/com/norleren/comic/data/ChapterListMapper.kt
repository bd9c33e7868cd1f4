package com.norleren.comic.data

import com.norleren.comic.data.dto.Chapter
import com.norleren.comic.mapper.DetailMapper
import io.reactivex.functions.Function

/**
 * Maps each chapter dto to a domain chapter, keeping order, for freshly fetched lists.
 */
object ChapterListMapper : Function<List<Chapter>, List<com.norleren.comic.domain.model.Chapter>> {
    override fun apply(t: List<Chapter>): List<com.norleren.comic.domain.model.Chapter> {
        return t.map { DetailMapper.toDomain(it) }
    }
}
