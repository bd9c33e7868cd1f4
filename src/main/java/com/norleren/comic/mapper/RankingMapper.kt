package com.norleren.comic.mapper

import com.norleren.comic.domain.model.ConsumeRecord
import com.norleren.comic.dto.ReadCost

object RankingMapper {
    /**
     * A null book stays null; the other fields are copied unchanged.
     */
    fun toDomain(dto: ReadCost): ConsumeRecord {
        return ConsumeRecord(
            book = dto.book?.let { ChapterMapper.toDomain(it) },
            coinCost = dto.coinCost,
            premiumCost = dto.premiumCost,
            discount = dto.discount,
            chapterCount = dto.chapterCount,
            costSite = dto.costSite,
            status = dto.status,
            time = dto.time,
            index = dto.index
        )
    }
}
