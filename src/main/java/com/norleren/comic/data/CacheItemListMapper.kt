package com.norleren.comic.data

import io.reactivex.functions.Function
import com.norleren.comic.dto.ReadRecord
import com.norleren.comic.domain.model.BookProgress
import com.norleren.comic.mapper.ComicMapper

/**
 * 阅读记录转换
 */
internal object CacheItemListMapper : Function<List<ReadRecord>, List<BookProgress>> {
    override fun apply(t: List<ReadRecord>): List<BookProgress> {
        // One BookProgress per cached record, in order; an empty cache gives an empty list.
        return t.map { ComicMapper.toDomain(it) }
    }
}
