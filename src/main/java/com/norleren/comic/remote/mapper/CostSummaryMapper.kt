package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.ReadCost
import com.norleren.comic.remote.model.CostSummaryModel

object CostSummaryMapper {
    /**
     * A null book stays null. Totals and counts are copied without recomputation.
     */
    fun map(type: CostSummaryModel): ReadCost =
        ReadCost(
            book = type.book?.let { BookMapper.map(it) },
            // The record list shows status as the chapter count and chapterCount == 1 as a
            // whole-book subscription (mapper.RankingMapper: status -> chapterCount, chapterCount -> wholeBook).
            coinCost = type.totalCoin,
            premiumCost = type.totalPremium,
            discount = type.totalPremium,
            chapterCount = type.wholeSubscribe,
            costSite = type.costSite,
            status = type.chapterCount,
            time = type.time,
            index = type.bookId,
        )
}
