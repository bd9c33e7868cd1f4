package com.norleren.comic.data

import com.norleren.comic.data.dto.Book
import com.norleren.comic.mapper.ChapterMapper
import io.reactivex.functions.Function

/**
 * Converts cached dto books to domain books in order. Empty input gives empty output.
 */
object BookEntityListMapper : Function<List<Book>, List<com.norleren.comic.domain.model.Book>> {
    override fun apply(t: List<Book>): List<com.norleren.comic.domain.model.Book> {
        return t.map { ChapterMapper.toDomain(it) }
    }
}
