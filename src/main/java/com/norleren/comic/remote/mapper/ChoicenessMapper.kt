/*
 * Converts a choiceness entry into a RecommendedBook, copying id, chapterId, bookName, bookIntro,
 * the three cover fields and bookChapters under the same names.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.RecommendedBook
import com.norleren.comic.remote.model.ChoicenessModel

object ChoicenessMapper {
    fun map(type: ChoicenessModel): RecommendedBook =
        RecommendedBook(
            id = type.id,
            chapterId = type.chapterId,
            bookName = type.bookName,
            bookIntro = type.bookIntro,
            cover = type.cover,
            bigCover = type.bigCover,
            bigCover2 = type.bigCover2,
            bookChapters = type.bookChapters,
        )
}
