package com.norleren.comic.data

import com.norleren.comic.dto.ReadRecord
import com.norleren.comic.mapper.ComicMapper
import com.norleren.comic.domain.model.BookProgress
import io.reactivex.functions.Function

/**
 * Converts every cached read record to reading progress, keeping list order.
 */
object CachedBookListMapper : Function<List<ReadRecord>, List<BookProgress>> {
    override fun apply(t: List<ReadRecord>): List<BookProgress> {
        return t.map { ComicMapper.toDomain(it) }
    }
}
