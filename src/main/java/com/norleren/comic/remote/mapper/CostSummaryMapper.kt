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
            userId = type.userId,
            bookId = type.bookId,
            totalCoin = type.totalCoin,
            totalPremium = type.totalPremium,
            costSite = type.costSite,
            chapterCount = type.chapterCount,
            time = type.time,
            wholeSubscribe = type.wholeSubscribe,
        )
}
