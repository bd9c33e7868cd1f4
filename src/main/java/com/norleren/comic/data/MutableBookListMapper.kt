/*
 * Maps each BookDto to a Book through ChapterMapper.fromEntity and returns a mutable list, used by
 * ComicListRepository.getTopRanking for the ranking.
 */
package com.norleren.comic.data

import com.norleren.comic.data.dto.BookDto
import com.norleren.comic.mapper.ChapterMapper
import com.norleren.comic.domain.model.Book
import io.reactivex.functions.Function

object MutableBookListMapper : Function<List<BookDto>, List<Book>> {

    override fun apply(origin: List<BookDto>): MutableList<Book> =
        origin
            .map { ChapterMapper.fromEntity(it) }
            .toMutableList()
}
