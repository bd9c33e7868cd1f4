/*
 * Converts a BookModel into the Book DTO. Each of the 24 arguments takes the model property of the
 * same name, with no renaming or conversion, so a new field must be added to both types and to
 * this list.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.Book
import com.norleren.comic.remote.model.BookModel

object BookMapper {
    /**
     * CostSummaryMapper uses this for the optional book of a cost summary.
     */
    fun map(type: BookModel): Book =
        Book(
            id = type.id,
            name = type.name,
            intro = type.intro,
            shortIntro = type.shortIntro,
            tags = type.tags,
            price = type.price,
            updateTime = type.updateTime,
            chapterCount = type.chapterCount,
            latestChapterId = type.latestChapterId,
            latestChapterName = type.latestChapterName,
            wordCount = type.wordCount,
            category = type.category,
            subCategory = type.subCategory,
            downloadable = type.downloadable,
            cover = type.cover,
            bigCover = type.bigCover,
            bigCover2 = type.bigCover2,
            voteCount = type.voteCount,
            wholeSubscribe = type.wholeSubscribe,
            readNum = type.readNum,
            label = type.label,
            authorName = type.authorName,
            authorId = type.authorId,
            bookStatus = type.bookStatus,
        )
}
