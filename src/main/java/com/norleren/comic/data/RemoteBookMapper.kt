package com.norleren.comic.data

import com.norleren.comic.data.dto.Book
import com.norleren.comic.mapper.ChapterMapper
import io.reactivex.functions.Function

/**
 * Maps one remote dto book to the domain model.
 */
object RemoteBookMapper : Function<Book, com.norleren.comic.domain.model.Book> {
    override fun apply(t: Book): com.norleren.comic.domain.model.Book {
        return ChapterMapper.toDomain(t)
    }
}
