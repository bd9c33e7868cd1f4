/*
 * Converts a ReadCost into a ConsumeRecord, converting the optional nested book through
 * ChapterMapper.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.ConsumeRecord
import com.norleren.comic.dto.ReadCost

object RankingMapper {
    /**
     * When book is null, book stays null and bookId falls back to 0, so callers see 0 rather than
     * a missing id.
     */
    fun toDomain(dto: ReadCost): ConsumeRecord {
        return ConsumeRecord(
            book = dto.book?.let { ChapterMapper.toDomain(it) },
            bookId = dto.book?.id ?: 0,
            recordBookId = dto.index,
            discount = dto.discount,
            cost = dto.coinCost,
            costSite = dto.costSite,
            chapterCount = dto.status,
            time = dto.time,
            wholeBook = dto.chapterCount
        )
    }
}
