package com.norleren.comic.data

import com.norleren.comic.dto.ReadRecord
import com.norleren.comic.mapper.ComicMapper
import com.norleren.comic.domain.model.BookProgress
import io.reactivex.functions.Function

/**
 * Converts each read record in order; empty input gives empty output.
 */
object CachedBookListMapper : Function<List<ReadRecord>, List<BookProgress>> {

    override fun apply(t: List<ReadRecord>): List<BookProgress> =
        t.map { ComicMapper.fromEntity(it) }
}
