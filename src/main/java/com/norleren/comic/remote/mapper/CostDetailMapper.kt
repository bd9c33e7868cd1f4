/*
 * Converts one cost-detail record into a ConsumeRecord, copying its id, user id, time, coin and
 * premium amounts, book and chapter ids, and book name and chapter title under the same names.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.ConsumeRecord
import com.norleren.comic.remote.model.CostDetailModel

object CostDetailMapper {
    fun map(type: CostDetailModel): ConsumeRecord =
        ConsumeRecord(
            id = type.id,
            userId = type.userId,
            time = type.time,
            coin = type.coin,
            premium = type.premium,
            bookId = type.bookId,
            chapterId = type.chapterId,
            bookName = type.bookName,
            chapterTitle = type.chapterTitle,
        )
}
