package com.norleren.comic.data

import io.reactivex.functions.Function
import com.norleren.comic.data.dto.Book
import com.norleren.comic.mapper.ChapterMapper

internal object SuggestionListMapper : Function<List<Book>, List<com.norleren.comic.domain.model.Book>> {
    override fun apply(t: List<Book>): List<com.norleren.comic.domain.model.Book> {
        // Same mapping as KeywordListMapper: each Book goes through ChapterMapper in order.
        return t.map { ChapterMapper.toDomain(it) }
    }
}
