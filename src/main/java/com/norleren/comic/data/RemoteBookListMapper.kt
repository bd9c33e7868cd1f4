package com.norleren.comic.data

import com.norleren.comic.data.dto.Book
import com.norleren.comic.mapper.ChapterMapper
import io.reactivex.functions.Function

/**
 * Maps each remote dto book to a domain book, keeping order. An empty list stays empty.
 */
object RemoteBookListMapper : Function<List<Book>, List<com.norleren.comic.domain.model.Book>> {
    override fun apply(t: List<Book>): List<com.norleren.comic.domain.model.Book> {
        return t.map { ChapterMapper.toDomain(it) }
    }
}
