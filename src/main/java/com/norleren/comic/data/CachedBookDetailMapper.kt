package com.norleren.comic.data

import com.norleren.comic.dto.ReadRecord
import com.norleren.comic.mapper.ChapterMapper
import com.norleren.comic.domain.model.Book
import io.reactivex.functions.Function

/**
 * Builds a domain book from the book held inside a read record.
 */
object CachedBookDetailMapper : Function<ReadRecord, Book> {
    override fun apply(t: ReadRecord): Book {
        return ChapterMapper.toDomain(t.book)
    }
}
