package com.norleren.comic.data

import com.norleren.comic.data.dto.Chapter
import com.norleren.comic.mapper.DetailMapper
import io.reactivex.functions.Function

/**
 * Converts a chapter from the network path or its fallback into domain form.
 */
object ChapterResultMapper : Function<Chapter, com.norleren.comic.domain.model.Chapter> {
    override fun apply(remote: Chapter): com.norleren.comic.domain.model.Chapter {
        return DetailMapper.toDomain(remote)
    }
}
