/*
 * Converts a domain Book back to the cache model with ChapterMapper.toDto, which addToShelf does
 * before storing it.
 */
package com.norleren.comic.data

import com.norleren.comic.mapper.ChapterMapper
import com.norleren.comic.domain.model.Book
import io.reactivex.functions.Function

object BookToEntityMapper : Function<Book, com.norleren.comic.data.dto.Book> {
    override fun apply(t: Book): com.norleren.comic.data.dto.Book {
        return ChapterMapper.toDto(t)
    }
}
