package com.norleren.comic.data

import com.norleren.comic.data.dto.Chapter
import com.norleren.comic.mapper.DetailMapper
import io.reactivex.functions.Function

/**
 * Converts one cached chapter dto into a domain chapter without changing its content.
 */
object SingleChapterMapper : Function<Chapter, com.norleren.comic.domain.model.Chapter> {
    override fun apply(entity: Chapter): com.norleren.comic.domain.model.Chapter {
        return DetailMapper.toDomain(entity)
    }
}
