package com.norleren.comic.data

import com.norleren.comic.dto.ReadRecord
import com.norleren.comic.mapper.ComicMapper
import com.norleren.comic.domain.model.BookProgress
import io.reactivex.functions.Function

/**
 * Converts a still-fresh cached read record into reading progress.
 */
object CacheBookEntryMapper : Function<ReadRecord, BookProgress> {
    override fun apply(t: ReadRecord): BookProgress {
        return ComicMapper.toDomain(t)
    }
}
