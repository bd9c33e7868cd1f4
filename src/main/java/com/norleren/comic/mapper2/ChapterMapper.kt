/*
 * Turns one chapter into a ComicPage per content item, copying chapter id, book id and title into
 * each. A vip value of 1 maps to true, any other to false. Null content gives an empty list.
 */
package com.norleren.comic.mapper2

import com.norleren.comic.model.ComicPage
import com.norleren.comic.domain.model.Chapter

object ChapterMapper {
    fun mapChapters(type: Chapter): List<ComicPage> {
        return type.content?.map {
            ComicPage(type.chapterId,
                    type.bookId,
                    type.title,
                    it.url,
                    it.width,
                    it.height,
                    type.vip == 1)
        } ?: listOf()
    }

}
