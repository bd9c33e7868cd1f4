/*
 * Converts a reward log entry into a ConsumptionDetail, copying id, costTime, costCoin,
 * costPremium, bookId and bookName under the same names.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.ConsumptionDetail
import com.norleren.comic.remote.model.RewardLogModel

object RewardLogMapper {
    fun map(type: RewardLogModel): ConsumptionDetail =
        ConsumptionDetail(
            id = type.id,
            costTime = type.costTime,
            costCoin = type.costCoin,
            costPremium = type.costPremium,
            bookId = type.bookId,
            bookName = type.bookName,
        )
}
