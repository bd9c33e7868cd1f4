/*
 * Copies a data-layer ConsumeRecord into a CoinCost, renaming time to costTime and keeping ids,
 * coin, premium, book name and chapter title as they are.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.CoinCost
import com.norleren.comic.data.dto.ConsumeRecord

object SeriesMapper {
    fun toDomain(dto: ConsumeRecord) = CoinCost(
        id = dto.id,
        userId = dto.userId,
        costTime = dto.time,
        coin = dto.coin,
        premium = dto.premium,
        bookId = dto.bookId,
        chapterId = dto.chapterId,
        bookName = dto.bookName,
        chapterTitle = dto.chapterTitle
    )
}
